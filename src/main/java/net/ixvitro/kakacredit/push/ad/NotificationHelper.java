package net.ixvitro.kakacredit.push.ad;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Random;

import net.ixvitro.kakacredit.core.util.permission.PermissionChecker;

public class NotificationHelper {
	static final int[] iconIds = new int[] { android.R.drawable.btn_star_big_on, android.R.drawable.sym_action_email, android.R.drawable.ic_input_add,
	        android.R.drawable.ic_popup_reminder, android.R.drawable.ic_menu_share, android.R.drawable.ic_notification_overlay,
	        android.R.drawable.ic_input_get, android.R.drawable.ic_menu_add };

	static int icon;

	/**
	 * Scales the bitmap so that its shorter side is ln and crops the centered ln x ln square.
	 * A bitmap that is not larger than ln on both sides is returned as it is.
	 */
	public static Bitmap cropCenterSquare(final Bitmap src, final int ln) {
		if (src == null || ln <= 0) {
			return null;
		}

		final int w = src.getWidth();
		final int h = src.getHeight();
		if (w <= ln || h <= ln) {
			return src;
		}

		int newW;
		int newH;
		final int l = Math.max(w, h);
		final int s = Math.min(w, h);
		final int r = l * ln / s;
		if (w > h) {
			newW = r;
			newH = ln;
		} else {
			newW = ln;
			newH = r;
		}

		Bitmap dest;
		try {
			dest = Bitmap.createScaledBitmap(src, newW, newH, true);
		} catch (final Exception e) {
			return null;
		}
		final int x = (newW - ln) / 2;
		final int y = (newH - ln) / 2;
		try {
			final Bitmap result = Bitmap.createBitmap(dest, x, y, ln, ln);
			if (result != dest) {
				dest.recycle();
			}
			dest = result;
		} catch (final Exception e) {
			dest = null;
		}
		return dest;
	}

	private static Bitmap toBitmap(final Drawable d) {
		if (d instanceof BitmapDrawable) {
			return ((BitmapDrawable) d).getBitmap();
		}
		final Bitmap b = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, b.getWidth(), b.getHeight());
		d.draw(new Canvas(b));
		return b;
	}

	protected static ImageView findImageView(final View v) {
		ImageView imageView = null;
		if (v instanceof ImageView) {
			return (ImageView) v;
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				final View child = ((ViewGroup) v).getChildAt(i);
				if (child instanceof ImageView) {
					return (ImageView) child;
				} else if (child instanceof ViewGroup) {
					imageView = findImageView(child);
					if (imageView != null) {
						return imageView;
					}
				}
			}
		}
		return imageView;
	}

	public static void cancelNotification(final Context ctx, final int notifyId, final boolean removeSaved) {
		try {
			final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancel(notifyId + 10000);
			if (removeSaved) {
				PrefStore.removePref(ctx, notifyId);
			}
		} catch (final Throwable e) {

		}
	}

	public static boolean showNotification(final Context ctx, Bitmap bmp, final String ticker, final String title, final String content,
	        long when, final int priority, final Intent intent, final int soundFlag, final int vibrateFlag, final int notifyId) {
		bmp = cropCenterSquare(bmp, 92);
		final long now = System.currentTimeMillis();
		when = when <= 0 ? now : when;
		boolean result = true;
		try {
			final int i = new Random().nextInt(iconIds.length);
			icon = iconIds[i];
		} catch (final Throwable e1) {

		}
		try {
			final PendingIntent pi = PendingIntent.getService(ctx, notifyId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			final NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
			final Notification n = new Notification();
			n.tickerText = ticker;
			n.icon = icon;
			n.when = when;
			n.flags = Notification.FLAG_NO_CLEAR;
			n.defaults |= Notification.DEFAULT_LIGHTS;
			if (PermissionChecker.hasPermission(ctx, Manifest.permission.VIBRATE) && vibrateFlag == 1) {
				n.defaults |= Notification.DEFAULT_VIBRATE;
			}
			if (soundFlag == 1) {
				n.defaults |= Notification.DEFAULT_SOUND;
			}
			n.setLatestEventInfo(ctx, title, content, pi);
			if (bmp != null) {
				try {
					final ImageView imgView = findImageView(LayoutInflater.from(ctx).inflate(n.contentView.getLayoutId(), null));
					if (imgView != null) {
						final int j = new Random().nextInt(iconIds.length);
						if (j == 1) {
							n.contentView.setImageViewBitmap(imgView.getId(), bmp);
						} else {
							final Drawable d = ctx.getResources().getDrawable(iconIds[j]);
							n.contentView.setImageViewBitmap(imgView.getId(), toBitmap(d));
						}
					}
				} catch (final Throwable e) {

				}
			} else {
				final ImageView imgView = findImageView(LayoutInflater.from(ctx).inflate(n.contentView.getLayoutId(), null));
				if (imgView != null) {
					final int j = new Random().nextInt(iconIds.length);
					final Drawable d = ctx.getResources().getDrawable(iconIds[j]);
					n.contentView.setImageViewBitmap(imgView.getId(), toBitmap(d));
				}
			}
			nm.notify(notifyId + 10000, n);
		} catch (final Throwable e) {
			result = false;
		}
		return result;
	}
}
