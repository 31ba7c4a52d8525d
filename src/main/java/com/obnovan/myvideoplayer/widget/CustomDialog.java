/*
 * Builds and shows dialogs from the dialog_custom layout, with an optional title, a content text,
 * and either a left/right button pair or one single button. Each public method only picks
 * arguments and forwards to one of four private builders. Java overload resolution chooses the
 * builder by the listener's type, CustomDialogDouble or CustomDialogSingle. Every builder follows
 * the same steps: create and inflate the dialog, hide the title when it is empty, hide buttons
 * whose text is missing, attach click handlers that dismiss and call back, set the window width to
 * about 80% of a screen dimension, then show it. The centered builders also center the content
 * text.
 */
package com.obnovan.myvideoplayer.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.obnovan.myvideoplayer.R;
import com.obnovan.myvideoplayer.utils.DeviceInfoUtil;
import com.obnovan.myvideoplayer.utils.StringUtils;

/**
 * Holds only static methods and nested callback interfaces and keeps no state, so each call builds
 * a fresh Dialog.
 */
public class CustomDialog {
	/**
	 * 左右按钮皆有。
	 * 
	 * @param context  上下文
	 * @param content 文本内容
	 * @param rightbuttontext 右侧按钮文本内容
	 * @param leftbuttontext 左侧按钮文本内容
	 * @param dialogClickListener 监听器
	 */
	public static void showAlignCenterDoubleDialog(Context context,String content, String rightbuttontext, String leftbuttontext,
			final CustomDialogDouble dialogClickListener) {
		// Passes null for the title and the single text, so the title view and the single button
		// are hidden. The left/right pair shows only when both button texts are non-empty.
		ShowAlignCenterDialog(context, null, content, rightbuttontext,leftbuttontext, null, dialogClickListener);
	}

	/**
	 * 文本对齐方式为居中（左右按钮皆有）
	 * @param context 上下文
	 * @param title 标题
	 * @param content 文本内容
	 * @param rightbuttontext 右侧按钮文本内容
	 * @param leftbuttontext 左侧按钮文本内容
	 * @param dialogClickListener 监听器
	 */
	public static void showAlignCenterDoubleDialog(Context context,String title, String content, String rightbuttontext, String leftbuttontext, 
			final CustomDialogDouble dialogClickListener) {
		// Same as the overload above but with a title. A null or empty title still hides the title
		// view.
		ShowAlignCenterDialog(context, title, content, rightbuttontext,leftbuttontext, null, dialogClickListener);
	}
	
	/**
	 * 文本对齐方式为居中（只有确定按钮）
	 * @param context 上下文
	 * @param content 文本内容
	 * @param singletext 按钮文本内容
	 * @param dialogClickListener 监听器
	 */
	public static void showAlignCenterSingleDialog(Context context, String content, String singletext,
			final CustomDialogSingle dialogClickListener) {
		// The CustomDialogSingle listener makes this resolve to the centered builder for that
		// type. Null left and right texts decide whether the pair is hidden, and a click on the
		// single button calls confirm.
		ShowAlignCenterDialog(context, null, content, null, null, singletext, dialogClickListener);
	}
	
	/**
	 * 文本对齐方式为居中（只有确定按钮）
	 * @param context 上下文
	 * @param title 标题
	 * @param content 文本内容
	 * @param singletext 按钮文本内容
	 * @param dialogClickListener 监听器
	 */
	public static void showAlignCenterSingleDialog(Context context, String title, String content, String singletext,
			final CustomDialogDouble dialogClickListener) {
		// This overload takes a CustomDialogDouble, so it reaches the centered builder for that
		// type. There a click on the single button calls rightButtonClicked rather than a confirm
		// method.
		ShowAlignCenterDialog(context, title, content, null,  null, singletext, dialogClickListener);
	}
	/**
	 * 单个按钮对话框
	 * @param context  上下文
	 * @param title   标题
	 * @param content  文本
	 * @param singletext
	 * @param dialogClickListener
	 */
	public static void showSingleDialog(Context context, String title, String content, String singletext, 
			final CustomDialogSingle dialogClickListener) {
		// Uses the non-centered builder for CustomDialogSingle. The content keeps the layout's own
		// gravity, since only the centered builders call setGravity.
		ShowDialog(context, title, content, null, null, singletext, dialogClickListener);
	}
	
	/**
	 * 有标题对话框（左右按钮皆有）
	 * @param context 上下文
	 * @param title 标题
	 * @param content 文本内容
	 * @param rightbuttontext 右侧按钮文本内容
	 * @param leftbuttontext 左侧按钮文本内容
	 * @param dialogClickListener 监听器
	 */
	public static void showTitleDialog(Context context, String title, String content, String rightbuttontext,
			String leftbuttontext, final CustomDialogDouble dialogClickListener) {
		// Non-centered two-button dialog. A null single text makes the builder hide the single
		// button and show the divider.
		ShowDialog(context, title, content, rightbuttontext, leftbuttontext, null, dialogClickListener);
	}
	
	/**
	 * 无标题对话框 (左右按钮皆有)
	 * @param context 上下文
	 * @param content 文本内容
	 * @param rightbuttontext 右侧按钮文本内容
	 * @param leftbuttontext 左侧按钮文本内容
	 * @param dialogClickListener 监听器
	 */
	public static void showNOTitleDialog(Context context, String content, String rightbuttontext, String leftbuttontext,
			final CustomDialogDouble dialogClickListener) {
		// Same as showTitleDialog with a null title, which hides the title view.
		ShowDialog(context, null, content, rightbuttontext, leftbuttontext, null, dialogClickListener);
	}
	
	/**
	 * 左右按钮皆有
	 * @param context 上下文
	 * @param title 标题
	 * @param content  文本内容
	 * @param rightbuttontext 右侧按钮文本内容
	 * @param leftbuttontext 左侧按钮文本内容
	 * @param dialogClickListener 监听器
	 */
	private static void ShowDialog(Context context, String title, String content, String rightbuttontext,
			String leftbuttontext,  String singletext, final CustomDialogDouble dialogClickListener) {
		// Each call creates a new Dialog themed by R.style.DialogStyle. Being cancelable, it can
		// be closed with the back key, and no listener method runs then because callbacks are
		// attached only to button clicks.
		final Dialog dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setCancelable(true);
		// Inflated with a null parent, so the XML root's layout parameters are not applied. The
		// window width is set explicitly further down.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
		dialog.setContentView(view);

		TextView dialogtitle = (TextView) view.findViewById(R.id.title);
		// An empty title is removed with GONE, so it takes no space. Otherwise the title is made
		// visible with the given text.
		if (StringUtils.isEmpty(title)) {
			dialogtitle.setVisibility(View.GONE);
		} else {
			dialogtitle.setVisibility(View.VISIBLE);
			dialogtitle.setText(title);
		}

		TextView toastView = (TextView) view.findViewById(R.id.toast);
		toastView.setText(content);

		// Without single-button text, the single button is removed and the divider shown.
		// Otherwise the divider keeps the layout's default visibility.
		if (StringUtils.isEmpty(singletext)) {
			view.findViewById(R.id.single_button).setVisibility(View.GONE);
			view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}
		
		TextView leftText = (TextView)view.findViewById(R.id.left_button);
		leftText.setText(leftbuttontext);
		// A left click notifies the listener first and dismisses after; a right click does the
		// reverse. Keep this order in mind when a callback inspects the dialog or opens another
		// one.
		leftText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialogClickListener != null){
					dialogClickListener.leftButtonClicked();
				}
				dialog.dismiss();
			}
		});
		
		TextView rightText = (TextView)view.findViewById(R.id.right_button) ;
		rightText.setText(rightbuttontext);
		rightText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(dialogClickListener!=null){
					dialogClickListener.rightButtonClicked();
				}
			}
		});

		/**
		 * 两个按钮，只要有一个为空
		 */
		if (StringUtils.isEmpty(rightbuttontext) || StringUtils.isEmpty(leftbuttontext)) {
			// The pair is all or nothing: if either text is empty, both buttons are hidden. For
			// example, right "OK" with left null shows neither button. Their handlers stay
			// attached, but GONE views receive no clicks.
			rightText.setVisibility(View.GONE);
			leftText.setVisibility(View.GONE);
		}

		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();

		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Width is 80% of the screen height in landscape and of the screen width in portrait,
			// computed in integer math that divides first. A value of 1080 gives 1080/10*8 = 864,
			// and 1085 also gives 864 because the remainder is dropped.
			lp.width = DeviceInfoUtil.getScreenHeight(context) / 10 * 8;
		} else {
			lp.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
		}

		// The attributes are written back before show, so the window opens at the computed width.
		mWindow.setAttributes(lp);
		dialog.show();
	}
	
	/**
	 * 确定一个按钮
	 * @param context 上下文
	 * @param title 标题
	 * @param content 文本内容
	 * @param rightbuttontext 右侧按钮文本内容
	 * @param leftbuttontext 左侧按钮文本内容
	 * @param dialogClickListener 监听器
	 */
	private static void ShowDialog(Context context, String title, String content, String rightbuttontext,
			String leftbuttontext,  String singletext, final CustomDialogSingle dialogClickListener) {
		// Mirrors the two-button builder but attaches a handler only to the single button. The
		// left and right texts are never set on their views; they only decide whether the pair is
		// hidden.
		final Dialog dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setCancelable(true);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
		dialog.setContentView(view);

		TextView dialogtitle = (TextView) view.findViewById(R.id.title);
		if (StringUtils.isEmpty(title)) {
			dialogtitle.setVisibility(View.GONE);
		} else {
			dialogtitle.setVisibility(View.VISIBLE);
			dialogtitle.setText(title);
		}

		TextView toastView = (TextView) view.findViewById(R.id.toast);
		toastView.setText(content);

		if (StringUtils.isEmpty(singletext)) {
			view.findViewById(R.id.single_button).setVisibility(View.GONE);
			view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}
		
		TextView leftText = (TextView)view.findViewById(R.id.left_button);
		TextView rightText = (TextView)view.findViewById(R.id.right_button) ;

		/**
		 * 两个按钮，只要有一个为空
		 */
		if (StringUtils.isEmpty(rightbuttontext) || StringUtils.isEmpty(leftbuttontext)) {
			rightText.setVisibility(View.GONE);
			leftText.setVisibility(View.GONE);
		}
		
		TextView singleTextButton = (TextView) view.findViewById(R.id.single_button);
		singleTextButton.setText(singletext);
		// The single button dismisses first, then calls confirm if a listener was given. With a
		// null listener it just closes the dialog.
		singleTextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (dialogClickListener != null) {
					dialogClickListener.confirm();
				}
			}
		});

		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();

		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = DeviceInfoUtil.getScreenHeight(context) / 10 * 8;
		} else {
			lp.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
		}

		mWindow.setAttributes(lp);
		dialog.show();
	}
	
	/**
	 * 文本对齐方式为居中（左右按钮皆有）
	 * @param context 上下文
	 * @param title 标题
	 * @param content 文本内容
	 * @param rightbuttontext 右侧按钮文本内容
	 * @param leftbuttontext 左侧按钮文本内容
	 * @param dialogClickListener 监听器
	 */
	private static void ShowAlignCenterDialog(Context context, String title, String content, String rightbuttontext,
			String leftbuttontext,  String singletext, final CustomDialogDouble dialogClickListener){
		// Like the two-button ShowDialog, but also centers the content and attaches a handler to
		// the single button. That lets one builder serve both two-button and single-button calls
		// that use a CustomDialogDouble.
		final Dialog dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setCancelable(true);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
		dialog.setContentView(view);

		TextView dialogtitle = (TextView) view.findViewById(R.id.title);
		// The title is tested with TextUtils.isEmpty here, which is true for null or zero length,
		// while the buttons are tested with StringUtils.isEmpty.
		if (TextUtils.isEmpty(title)) {
			dialogtitle.setVisibility(View.GONE);
		} else {
			dialogtitle.setVisibility(View.VISIBLE);
			dialogtitle.setText(title);
		}

		TextView toastView = (TextView) view.findViewById(R.id.toast);
		toastView.setText(content);
		// Centering the content text is the only layout difference from ShowDialog.
		toastView.setGravity(Gravity.CENTER);
		
		if (StringUtils.isEmpty(singletext)) {
			view.findViewById(R.id.single_button).setVisibility(View.GONE);
			view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}
		
		TextView leftText = (TextView)view.findViewById(R.id.left_button);
		leftText.setText(leftbuttontext);
		leftText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialogClickListener != null){
					dialogClickListener.leftButtonClicked();
				}
				dialog.dismiss();
			}
		});
		
		TextView rightText = (TextView)view.findViewById(R.id.right_button) ;
		rightText.setText(rightbuttontext);
		rightText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if(dialogClickListener!=null){
					dialogClickListener.rightButtonClicked();
				}
			}
		});

		/**
		 * 两个按钮，只要有一个为空
		 */
		if (StringUtils.isEmpty(leftbuttontext) || StringUtils.isEmpty(rightbuttontext)) {
			rightText.setVisibility(View.GONE);
			leftText.setVisibility(View.GONE);
		}
		
		TextView singleTextButton = (TextView) view.findViewById(R.id.single_button);
		singleTextButton.setText(singletext);
		// The single button reports through rightButtonClicked because this listener type has no
		// confirm method. The callback therefore cannot tell it from a right-button click.
		singleTextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (dialogClickListener != null) {
					dialogClickListener.rightButtonClicked();
				}
			}
		});

		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();

		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = DeviceInfoUtil.getScreenHeight(context) / 10 * 8;
		} else {
			lp.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
		}

		mWindow.setAttributes(lp);
		dialog.show();
	}
	
	/**
	 * 文本对齐方式为居中（只有确定按钮）
	 * @param context 上下文
	 * @param title 标题
	 * @param content 文本内容
	 * @param rightbuttontext 右侧按钮文本内容
	 * @param leftbuttontext 左侧按钮文本内容
	 * @param singletext 按钮文本内容
	 * @param dialogClickListener 监听器
	 */
	private static void ShowAlignCenterDialog(Context context, String title, String content, String rightbuttontext,
			String leftbuttontext,  String singletext, final CustomDialogSingle dialogClickListener){
		// Centered counterpart of the single-listener ShowDialog. Only the single button gets a
		// click handler, which calls confirm after dismissing.
		final Dialog dialog = new Dialog(context, R.style.DialogStyle);
		dialog.setCancelable(true);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
		dialog.setContentView(view);

		TextView dialogtitle = (TextView) view.findViewById(R.id.title);
		if (TextUtils.isEmpty(title)) {
			dialogtitle.setVisibility(View.GONE);
		} else {
			dialogtitle.setVisibility(View.VISIBLE);
			dialogtitle.setText(title);
		}

		TextView toastView = (TextView) view.findViewById(R.id.toast);
		toastView.setText(content);
		toastView.setGravity(Gravity.CENTER);
		
		if (StringUtils.isEmpty(singletext)) {
			view.findViewById(R.id.single_button).setVisibility(View.GONE);
			view.findViewById(R.id.divider).setVisibility(View.VISIBLE);
		}
		
		TextView leftText = (TextView)view.findViewById(R.id.left_button);
		TextView rightText = (TextView)view.findViewById(R.id.right_button) ;

		/**
		 * 两个按钮，只要有一个为空
		 */
		if (StringUtils.isEmpty(leftbuttontext) || StringUtils.isEmpty(rightbuttontext)) {
			rightText.setVisibility(View.GONE);
			leftText.setVisibility(View.GONE);
		}
		
		TextView singleTextButton = (TextView) view.findViewById(R.id.single_button);
		singleTextButton.setText(singletext);
		singleTextButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (dialogClickListener != null) {
					dialogClickListener.confirm();
				}
			}
		});

		Window mWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();

		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			lp.width = DeviceInfoUtil.getScreenHeight(context) / 10 * 8;
		} else {
			lp.width = DeviceInfoUtil.getScreenWidth(context) / 10 * 8;
		}

		mWindow.setAttributes(lp);
		dialog.show();
	}
	/**
	 * @ClassName: CustomSelectSingle
	 * @Description: 选择接口
	 */
	public interface CustomSelectSingle {
		void confirm(String userType);
	}

	/**
	 * @ClassName: CustomDialogSingle
	 * @Description: 设置接口回调，确定
	 */
	public interface CustomDialogSingle {
		/**
		 * Called after the dialog is dismissed, from the single button of the two builders that
		 * take CustomDialogSingle.
		 */
		void confirm();
	}

	/**
	 * @ClassName: CustomDialogDouble
	 * @Description: 设置接口回调，左右按钮点击
	 */
	public interface CustomDialogDouble {
		/**
		 * Runs before the dialog is dismissed.
		 */
		void leftButtonClicked();

		/**
		 * Runs after the dialog is dismissed. It is called from the right button, and from the
		 * single button of the centered builder for this type.
		 */
		void rightButtonClicked();
	}
}
