package com.evlara.customizedad.flow.common;

import android.content.Context;

import com.evlara.customizedad.AdManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the ad server for ads of a slot; "" when it answers other than 200.
 */
public class ContentRequester {
    private static final String CONTENT_URL = "http://api.customizedad.example/ad/content";

    public static String requestContent(Context context, int slotType) throws IOException {
        AdManager manager = AdManager.getInstance(context);
        // count and appId come from the shared AdManager, and only appId is URL-encoded. For
        // example, slot 2 with count 30 gives ?slot=2&n=30&app_id=...
        URL url = new URL(CONTENT_URL + "?slot=" + slotType + "&n=" + manager.getCount()
                + "&app_id=" + URLEncoder.encode(manager.getAppId(), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            // getResponseCode sends the request.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "";
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int bytes;
            // Reads until the stream reports end of data.
            while ((bytes = in.read(buffer)) > 0) {
                out.write(buffer, 0, bytes);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Runs on every path, including the early return and IO errors.
            connection.disconnect();
        }
    }
}
