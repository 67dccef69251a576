/*
 * Shows one web page from the "url" extra of the starting Intent in a YZTWebView and passes
 * activity events to it. onCreate reads the "url", "title" and "hideBackButton" extras, sets up
 * either the navigation bar or full screen, registers the exit receiver and calls load. Lifecycle
 * callbacks and navigation-bar buttons then fire jQuery window events in the page, each guarded by
 * a check that $ is a function. File uploads go through mUploadMessage: chosePic or openCamera
 * starts a request, and onActivityResult hands back one Uri or null. Sending the "exit" broadcast
 * finishes every instance whose receiver is still registered.
 */
package com.landetec.invest.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.landetec.invest.R;
import com.landetec.invest.YZTApplication;
import com.landetec.invest.YZTUtils;
import com.landetec.invest.webview.YZTWebView;

import java.io.File;

/**
 * 有WebView页面基类
 */
@SuppressLint("NewApi")
public class BaseWebViewActivity extends BaseActivity {
	public final static int FILECHOOSER_RESULTCODE=1;
	/**
	 * Action shared by all pages: exit() broadcasts it, and each live instance's broadcastReceiver
	 * finishes its own activity.
	 */
	protected static final String EXIT_ACTION = "exit";// 退出
	
	/**
	 * Request codes passed to startActivityForResult, so onActivityResult can tell a camera
	 * capture from a gallery pick.
	 */
	private static final int REQ_CAMERA = 2;
	private static final int REQ_CHOOSE = 3;
	
	// 启动页面URL
	protected String launchUrl;
	// 隐臧返回键
	protected String sHideBackButton;
	// 再按一次按钮
	protected long exitTime = 0;
	/**
	 * Page upload callback: onActivityResult answers it once and then nulls it, so a later result
	 * with no new callback is ignored.
	 */
	public ValueCallback<Uri> mUploadMessage;
	/**
	 * 页面主视图
	 */
	public YZTWebView webView;
	
	@Override
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);

		Intent intent = getIntent();
		launchUrl = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");
		String hideBackButton = intent.getStringExtra("hideBackButton");

		YZTUtils.log(1, "launchUrl=" + launchUrl + ",title=" + title);
		setNavTitle(title);
		// Only the string "1", in any letter case, gives a full-screen page with no bar; null or
		// any other value keeps the bar and its back title. sHideBackButton stores the choice for
		// onKeyDown.
		if (hideBackButton != null && hideBackButton.equalsIgnoreCase("1")) {
			setNavigationBarHidden(true);
			// 全屏，隐藏状态栏
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			
			sHideBackButton = "1";
		} else {
			setNavigationBarHidden(false);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			setNavBackTitle(R.string.back_nav_title);
			sHideBackButton = "0";
		}

		// 初始化WebView
		webView = findViewById(R.id.webView);
		webView.customWebView();

        //广播监听
		IntentFilter filter = new IntentFilter();
		filter.addAction(EXIT_ACTION);
		// Registered once here and unregistered in onDestroy, inside a try, since unregistering
		// may throw; paused pages below stay registered so exit() closes them too.
		registerReceiver(broadcastReceiver, filter);
		
		// Loads launchUrl once at creation; load is public, so subclasses can call it again to
		// reload the same URL.
		load();
	}
	
	/*
	 * 屏幕发生变化时回调这个方法
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		try {
			super.onConfigurationChanged(newConfig);
			Configuration configuration = getResources().getConfiguration();
			if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				//当前是横屏
			} else {
				//当前是竖屏
			}
		} catch (Exception e) {
		
		}
	}

	/**
	 * 按键监听器
	 */
	@SuppressLint("NewApi")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On full-screen pages the first press shows a toast and stamps exitTime, and a second
		// press within 5000 ms calls exit(). For example, presses at 0 and 3000 ms exit, while a
		// press at 6000 ms only re-arms. exitTime starts at 0, so the very first press always
		// toasts.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (sHideBackButton != null && sHideBackButton.equals("1")) {
				if (System.currentTimeMillis() - exitTime > (5*1000)) {
					YZTUtils.showToast(getApplicationContext(), "再按一次退出程序");
					exitTime = System.currentTimeMillis();
				} else {
					exit();
				}
				return true;
			} else {
				// Pages with a bar go back with a slide-out animation; returning true stops the
				// default key handling.
				super.onBackPressed();
				overridePendingTransition(R.anim.no, R.anim.push_right_out);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every return to the foreground, including just after onCreate, so the page also
		// gets 'show' on first display; any stored payment result is delivered after it.
		webView.loadUrl("javascript:if(typeof $=='function'){$(window).trigger('show');}");
		YZTUtils.log(1, this.getLocalClassName() + ":pageshow");
		
		handleWxPayResult();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Loading is stopped before 'hide' is sent, so an unfinished navigation does not go on in
		// the background.
		webView.stopLoading();
		
		webView.loadUrl("javascript:if(typeof $=='function'){$(window).trigger('hide');}");
		YZTUtils.log(1, this.getLocalClassName() + ":pagehide");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		webView.stopLoading();
		
		try {
			unregisterReceiver(broadcastReceiver);
		} catch (Exception e) {
			YZTUtils.log(1, e.getMessage());
		}
		
	}

	/**
	 * 加载页面
	 */
	public void load() {
		webView.loadUrl(launchUrl);
	}

	/**
	 * Finishes this activity on any EXIT_ACTION broadcast, including one sent by this same
	 * activity.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			YZTUtils.log(1, "broadcastReceiver");
			finish();
		}
	};

	public void setNavRightText(String rightTitle) {

		// The view is looked up and its click handler wired only on the first call; later calls
		// just change the text. Showing the text hides refresh, and setRefreshHidden(false) hides
		// the text, so these two methods swap one for the other.
		if (mNavRightTextView == null) {
			mNavRightTextView = findViewById(R.id.btn_nav_right_title);
			mNavRightTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					webView.loadUrl("javascript:if(typeof $=='function'){$(window).trigger('rightButtonClick');}");
				}
			});
		}

		mNavRightTextView.setText(rightTitle);
		mNavRightTextView.setVisibility(View.VISIBLE);

		// 隐藏刷新按钮
		setRefreshHidden(true);
	}

	/**
	 * 隐藏右边文字按钮（代替图标按钮）
	 */
	public void hideRightText() {

		// Does nothing if setNavRightText was never called, because the view is then still
		// unresolved.
		if (mNavRightTextView != null) {
			mNavRightTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * 导航栏刷新图片
	 * 
	 * @param hidden
	 */
	public void setRefreshHidden(boolean hidden) {

		if (hidden) {
			// Hiding before the refresh view was ever shown does nothing; the view is found and
			// its 'refresh' click is wired only when it is first shown.
			if (mNavRefresh != null) {
				mNavRefresh.setVisibility(View.GONE);
			}
		} else {
			if (mNavRefresh == null) {
				mNavRefresh = findViewById(R.id.nav_refresh);
				mNavRefresh.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						webView.loadUrl("javascript:if(typeof $=='function'){$(window).trigger('refresh');}");
					}
				});
			}
			mNavRefresh.setVisibility(View.VISIBLE);

			// 隐藏右边文字按钮
			hideRightText();
		}
	}

	/**
	 * 隐藏返回按钮(随对应显示标题)
	 * 
	 * @param hidden
	 */
	public void hideBackButton(boolean hidden) {

		// Unlike the refresh button, this view is looked up even when only hiding it.
		if (mNavBackTitleTextView == null) {
			mNavBackTitleTextView = findViewById(R.id.btn_nav_back_title);
		}

		if (hidden) {
			mNavBackTitleTextView.setVisibility(View.GONE);
		} else {
			mNavBackTitleTextView.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (null == mUploadMessage)
            return;
        Uri result = null;
        if (requestCode == REQ_CAMERA && resultCode == RESULT_OK) {
            // Only a taken photo passes the temp file Uri; a cancelled capture answers null.
            afterOpenCamera();
            result = cameraUri;
        }else if (requestCode == REQ_CHOOSE) {
        	// Null comes back for a cancelled pick (no Intent) or a path that could not be
        	// resolved.
        	result = afterChosePic(intent);
        } 
        // Other request codes and a cancelled capture pass null, which tells the page no file was
        // chosen.
        mUploadMessage.onReceiveValue(result);
        mUploadMessage = null;
        // The base class is called only after the callback is answered, and never when no callback
        // was pending.
        super.onActivityResult(requestCode, resultCode, intent);
    }
	/** 选择图片 */
	@SuppressLint("NewApi")
	public void chosePic() {
	    // Wrapped in a chooser with no title, so the user picks which app answers the image
	    // request.
	    Intent innerIntent = new Intent(Intent.ACTION_GET_CONTENT);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			// From KITKAT the document picker returns document ids; afterChosePic resolves those of
			// the media provider against MediaStore.
			innerIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
		}else{
			innerIntent.setAction(Intent.ACTION_GET_CONTENT);
		}
	    String IMAGE_UNSPECIFIED = "image/*";
	    innerIntent.setType(IMAGE_UNSPECIFIED); // 查看类型
	    Intent wrapperIntent = Intent.createChooser(innerIntent, null);
	    startActivityForResult(wrapperIntent, REQ_CHOOSE); // 设置结束监听
	}
	
	@SuppressLint("NewApi")
	private Uri afterChosePic(Intent intent) {
	    // A cancelled chooser returns no Intent; this yields null without querying.
	    if (intent == null) return null;
	    String filePath = null;
		// A media-provider document id has the form type:id. For example, "image:42" splits to
		// "42", which is then matched against _ID to read the DATA file path.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
				&& "com.android.providers.media.documents".equals(intent.getData().getAuthority())) {
			String wholeID = DocumentsContract.getDocumentId(intent.getData());
			// 使用':'分割
			String id = wholeID.split(":")[1];
			String[] column = {MediaStore.Images.Media.DATA};
			// where id=${id}
			String sel = MediaStore.Images.Media._ID + "=?";
			Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column, sel, new String[] { id }, null);
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(column[0]);
				if (columnIndex != -1 && cursor.moveToFirst()) {
					filePath = cursor.getString(columnIndex);
				}
				cursor.close();
			}
		} else {
			// For other providers, the DATA column is queried directly on the returned Uri.
			String[] projection = { MediaStore.MediaColumns.DATA };
			Cursor cursor = getContentResolver().query(intent.getData(), projection, null, null, null);
			if (cursor != null) {
				int column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				if (column_index != -1 && cursor.moveToFirst()) {
					filePath = cursor.getString(column_index);
				}
				cursor.close();
			}
		}
	    // If no path is found, a toast is shown and null goes back to the page as if nothing was
	    // chosen.
	    if (filePath == null) {
			YZTUtils.showToast(this, "系统错误");
	        return null;
	    }
	    return Uri.fromFile(new File(filePath));
	}
	/**
	 * Set by openCamera and read back in onActivityResult, so a capture result refers to the most
	 * recent openCamera call.
	 */
	private String imagePaths;
	private Uri cameraUri;
	
	/** 拍摄照片 */
	public void openCamera() {
	    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
	    // A millisecond timestamp names each temp file, so repeated captures normally get distinct
	    // names.
	    imagePaths = Environment.getExternalStorageDirectory().getPath() + "/investapp/temp/" + System.currentTimeMillis() + ".jpg"; 
	    File file = new File(imagePaths);
	    // The parent folder is created when the file is new; an existing file with the same name
	    // is deleted so the camera writes a fresh one.
	    if (!file.exists()) {
	        File fileParent = file.getParentFile();
	        fileParent.mkdirs();
	    }else if (file.exists()) {
	        file.delete();
	    }
	    cameraUri = Uri.fromFile(file);
	    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
	    startActivityForResult(intent, REQ_CAMERA); // 设置结束监听
	}
	
	private void afterOpenCamera() {
	    // The captured file is inserted into MediaStore with its path and the image/jpeg type.
	    addImageGallery(new File(imagePaths));
	}
	
	private void addImageGallery(File file) {
	    ContentValues values = new ContentValues();
	    values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
	    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
	    getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
	
	//微信支付返回处理
	private void handleWxPayResult() {
		// A pending result is stored in the application object under "payErrCode" and "payErrStr".
		// The event fires only when the code is non-null, and both values go into single-quoted JS
		// arguments. Both keys are then cleared, so the next onResume does not fire again.
		YZTApplication yztApplication = (YZTApplication) getApplication();
		// 获取支付请求状态
		String payErrCode = (String) yztApplication.get("payErrCode");
		String payErrStr = (String) yztApplication.get("payErrStr");
		if (payErrCode != null) {
			// 调用页面JS方法刷新状态
			webView.loadUrl(String.format("javascript:if(typeof $=='function'){$(window).trigger('wxPayResult','%s','%s');}", payErrCode, payErrStr));
			
			// 清除payErrCode，否则将导致多次执行wxPayResult事件
			yztApplication.put("payErrCode", null);
			yztApplication.put("payErrStr", null);
		}
	}
	
	/**
	 * 退出
	 */
	private void exit() {
		Intent intent = new Intent();
		intent.setAction(EXIT_ACTION);
		// The broadcast is sent before finish, and this activity's own receiver also gets it,
		// while it is still registered.
		sendBroadcast(intent); // 发送广播开始执行
		finish();
	}
}
