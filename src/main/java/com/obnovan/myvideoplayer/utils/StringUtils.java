/*
 * Gathers static text helpers used across the player. They format times and filter chat-style HTML
 * whose image tags shrink to a "/IMG" marker and are rebuilt from it. They also encode strings,
 * check URLs, and test a URL against regex patterns stored as JSON in preferences. FilterSendHtml
 * and FilterGetHtml are a pair: the second rebuilds, from the first's output, image tags whose ids
 * are up to three characters long.
 */
package com.obnovan.myvideoplayer.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.obnovan.myvideoplayer.net.bean.PatternBean;
import com.obnovan.myvideoplayer.net.bean.PatternListBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	private final static String regex = "\\n+|\\t+";
	/**
	 * Uses the 24-hour pattern "HH:mm", so 14:05 formats as "14:05". It is shared by every caller
	 * of currentTimeString.
	 */
	public final static SimpleDateFormat DATE_FORMAT_PART = new SimpleDateFormat("HH:mm");

	static boolean isShowToast = true;

	public StringUtils() {
	}

	public static String currentTimeString() {
		Calendar calendar = Calendar.getInstance();
		return DATE_FORMAT_PART.format(calendar.getTime());
	}

	/**
	 * Takes milliseconds. For example, 3725000 becomes 3725 s, which is 1 h 2 min 5 s and formats
	 * as "01:02:05". 65000 has zero hours, so it drops the hour field and gives "01:05".
	 */
	public static String generateTime(long time) {
		int totalSeconds = (int) (time / 1000 );
		int seconds = totalSeconds % 60 ;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
	}

	/**
	 * 判断字符串中是否包含有换行符和制表符
	 *
	 * @param str
	 * @return
	 */
	public static boolean isContainBlank(String str) {
		boolean is = false;
		if (str != null) {
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(str);
			is = m.find();
		}
		return is;
	}

	/**
	 * 将一个字符串中的换行符和制表符去掉
	 *
	 * @param str
	 * @return
	 */
	public static String replaceBlank(String str) {
		// A null input yields "". Any other input has each run of newlines or tabs removed, then
		// outer spaces trimmed.
		String dest = "";
		if (str != null) {
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(str);
			dest = m.replaceAll("");
		}
		return dest.trim();
	}

	/**
	 * 判断一个字符串是否为空串
	 *
	 * @param str
	 * @return 如果为空，则返回true
	 */
	public static boolean isEmpty(String str) {
		// The literal text "null", in any letter case, also counts as empty.
		return (str == null || "".equals(str) || "null".equalsIgnoreCase(str)) ? true
				: false;
	}

	/**
	 * 是否包含中文
	 *
	 * @return
	 */
	public static boolean isContainChinese(String str) {

		String regEx = "[\\u4E00-\\u9FA5]+";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.find();
	}

	// VERSION CODE UTILS
	/**
	 * get current version
	 * @param context
	 * @return version, or "0" if the package is not found
	 */
	public static String getVersionName(Context context) {
		String versionName;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			versionName = "0";
		}

		return versionName;
	}

	public static String FilterSendHtml(String str) {
		// Strips every tag except those that start with br or img. It then turns each `<img
		// src="e` into "/IMG" and deletes each `">`. For example, `<p>hi<img src="e50">` becomes
		// `hi/IMG50`.
		String mystr = str.replaceAll("<(?!br|img)[^>]+>", "").trim();
		String mystr2 = mystr.replaceAll("<img src=\"e","/IMG");
		return mystr2.replaceAll("\">","");
	}

	public static String FilterGetHtml(String str) {

		StringBuffer sbb = null;

		if (str!=null && str.contains("/IMG")) {
			// Splitting `hi/IMG50` gives ["hi", "50"]. "50" passes isNumeric and becomes `<img
			// src="e50">`, while "hi" goes through subString unchanged. The result is `hi<img
			// src="e50">`.
			String[] strings = str.split("/IMG");
			sbb = new StringBuffer();
			for (int i = 0; i <strings.length ; i++) {
				String s = strings[i];

				if (isNumeric(s)) {
					s = "<img src=\"e"+ s.trim() +"\">";
				} else {
					s = subString(s);
				}

				sbb.append(s);

			}

		}

		// Input without the marker, including null, is returned as it was.
		return sbb != null ? sbb.toString() : str;
	}

	/**
	 * Used for a piece that isNumeric rejected. If the trimmed piece starts with a digit, its
	 * first three raw characters become an image tag and the remainder follows as text. For
	 * example, "50 ok" becomes `<img src="e50">` + " ok".
	 */
	public static String subString (String s) {
		String trimmed = s.trim();
		if(trimmed.length()>0) {
			char c = trimmed.charAt(0);
			if (Character.isDigit(c)) {
				if (s!=null && s.length()>3) {

					String prefix = s.substring(0,3);
					String imgTag = "<img src=\"e"+prefix.trim()+"\">";
					String rest = s.substring(3,s.length());
					s = imgTag+rest;
				} else {
					if (s!=null && s.length()>0 && s.length()<4) {

						String prefix = s;
						String imgTag = "<img src=\"e"+prefix.trim()+"\">";
						s = imgTag;

					}

				}

			}

		}

		return s;

	}

	/**
	 * True only when the trimmed text starts with a digit and is at most three characters long.
	 * For example, "123" is true and "1234" is false. Only the first character is checked for
	 * being a digit.
	 */
	public static boolean isNumeric(String s) {
		boolean numeric = false;
		String trimmed = s.trim();
		if ( trimmed!=null && trimmed.length()>0) {
			char first = trimmed.charAt(0);
			numeric = Character.isDigit(first);
			if (numeric && trimmed.length()>3) {
				String rest = trimmed.substring(3,trimmed.length());
                if(rest.length()>0) {
					numeric = false;
                }
			}
		}

		return numeric;
	}

	/**
	 * get getImageGetter of type {@link Html.ImageGetter} only support
	 * resourceId not Cache
	 */
	public static Html.ImageGetter getImageGetter(final Context context,
											 final int width, final int height) {

		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// Parsing sits outside the try, so a non-numeric source throws
				// NumberFormatException instead of returning null.
				int id = Integer.parseInt(source);
				Drawable drawable;
				try {
					drawable = context.getResources().getDrawable(id);
					drawable.setBounds(0, 0, width, height);
				} catch (Exception e) {
					drawable = null;
				}
				return drawable;
			}
		};
		return imageGetter;
	}

	/**
	 * get getImageGetter of type {@link Html.ImageGetter} only support
	 * resourceName not Cache
	 */
	public static Html.ImageGetter getImageGetterStr(final Context context,
												final int width, final int height) {

		Html.ImageGetter imageGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				// Looks up a drawable by name in a fixed package. A name that is not found gives
				// id 0, and getDrawable then throws, so the getter returns null.
				int id = context.getResources().getIdentifier(source, "drawable",
						"com.meetu.miyouquan");
				Drawable drawable;
				try {
					drawable = context.getResources().getDrawable(id);
					drawable.setBounds(0, 0, width, height);
				} catch (Exception e) {
					drawable = null;
				}
				return drawable;
			}
		};
		return imageGetter;
	}
	public static boolean isContainDigitEmoction(String str) {
		boolean is = false;
		if (str != null && str.contains("src=") && str.contains("<img")) {
			// <img\ src="e50/>
			int startIndex = str.indexOf("src");
			// Needs at least nine chars from the first "src" onward, or substring throws. Only the
			// char six places after "src", the first after the "e" prefix, is tested.
			int endIndex = startIndex + 9;
			String mystr = str.substring(startIndex + 6, endIndex);
			boolean hasDigital = Character.isDigit(mystr.charAt(0));
			if (hasDigital) {
				is = true;
			}

		}
		return is;
	}

	// 将字符串的每个字节转为数字，以分号分隔
	public static String encoding(String s) {
		// Appends each byte's signed decimal value followed by ";". For example, "AB" becomes
		// "65;66;". Both this and decode use the platform default charset.
		StringBuffer sb = new StringBuffer();
		byte[] b = s.getBytes();
		for (int i = 0; i < b.length; i++) {
			sb.append(b[i] + ";");
		}

		return sb.toString();
	}

	public static String decode(String s) {

		// The trailing empty field after the last ";" is dropped by split. Any non-number piece
		// throws NumberFormatException.
		String[] sb = s.split(";");
		byte[] b = new byte[sb.length];
		for (int i = 0; i < sb.length; i++) {
			b[i] = Byte.valueOf(sb[i]);
		}
		return new String(b);
	}

	/**
	 * emoji replace
	 * 
	 * @param str
	 * @return
	 */
	public static String replaceEmoji(String str) {
		Pattern pt = Pattern.compile(
				"[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]",
				Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

		Matcher mt = pt.matcher(str);
		return mt.replaceAll("");
	}

	public static String getIMEI(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	/**
	 * 字符串工具类 - 将一个字符串，按规律加入新的字符串 比如：我们的输入框需要在应到手机上按每三位一个“ ”分割
	 * 比如：输入：1234567890 ，预期：123 456 789 0 的输出 我们可以使用此工具类
	 * 
	 * @param IMEI
	 * @param number
	 *            : 每number位分割
	 * @param signel
	 *            ：分割号
	 * @return
	 * @see android.text.TextUtils
	 */
	public static String AddToFixPositon(String IMEI, int number, String signel) {

		// Returns "" for an empty or "null" input or separator, or for a non-positive group size.
		if (StringUtils.isEmpty(IMEI) || number <= 0
				|| StringUtils.isEmpty(signel))
			return "";

		if (IMEI.length() <= number)
			return IMEI;

		StringBuffer sb = new StringBuffer();
		// When the length is an exact multiple, last is 0 and the output ends with a separator.
		// For example, "123456" with 3 gives "123 456 ".
		int row = IMEI.length() / number;
		int last = IMEI.length() % number;

		for (int i = 0; i < row; i++) {// 按position将‘ ’拼接
			sb.append(IMEI.substring(i * number, (i * number + number))
					+ signel);
		}
		sb.append(IMEI.substring(row * number, row * number + last));// 结尾加入不满number位的
		return sb.toString();
	}

	/** 对字符串进行URL编码，失败时返回原字符串 ***/
	private static String encode(String info) {
		String encoded = info;
		try {
			encoded = URLEncoder.encode(info, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return encoded;
	}

	public static String base64Str(String url) {
		// The text is URL-encoded as UTF-8 before the Base64 step.
		byte[] bs = Base64.encode(encode(url).getBytes(), Base64.DEFAULT);
		return new String(bs);
	}

	//match url http: or https://
	public static String matchUrl(String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
		} else {
			url = "http://" + url;
		}
		return url;
	}
	//is url?
	public static boolean isUrl(String url) {
		if (url.startsWith("www.") || url.startsWith("m.") || url.endsWith(".com") || url.endsWith(".cn")) {
			url = matchUrl(url);
		}
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return true;
		}
		return false;
	}


	//is pattern ?
	public static boolean isPatternDown(Context context,String url) {
	 if (TextUtils.isEmpty(url)){
		 return false;
	 }
		boolean matches = false;
		ArrayList<PatternBean> patternBeans = getPatternList(context);
		if (patternBeans == null || patternBeans.size()<0) {
			return false;
		}
			for (PatternBean pb: patternBeans) {
				pb.getUrl();
				// Each stored pattern must match the whole URL, because matches() is used. The
				// loop stops at the first pattern that matches.
				Pattern pattern = Pattern.compile(pb.getUrl());
				Matcher match = pattern.matcher(url);
				matches = match.matches();
				if (matches) {
					break;
				}
			}
			return matches;
	}

	//get pattern list
	private static ArrayList<PatternBean> getPatternList(Context context) {
		PatternListBean patternListBeans;
		ArrayList<PatternBean> patternList = new ArrayList<PatternBean>();
		// Reads the JSON saved under PATTERN_DATA. Empty or missing JSON yields an empty list, so
		// isPatternDown returns false.
		String json = ToolUtils.getUserInfo(context,PreferenceCode.PATTERN_DATA);
		if (!TextUtils.isEmpty(json)) {
			Gson gson = new Gson();
			patternListBeans = gson.fromJson(json, PatternListBean.class);
			if (patternListBeans != null) {
				patternList=  patternListBeans.getPatterns();
			}
		}
		return  patternList;
	}


	public static String getString(Context c,int resId) {
		return c.getString(resId);
	}

	// Builds a Google video search URL for the given key, URL-encoded
	public static String getSearchUrl(String key) {
		return "https://www.google.com/webhp?es_sm=93&source=lnms&tbm=vid&sa=X&ved=0CAkQ_AUoAmoVChMIhe_HpZbTyAIVSRaUCh0ZNArV&biw=1366&bih=666&gws_rd=cr,ssl#tbm=vid&q="+encode(key);
	}
}
