/*
 * Home tab screen: adds a second web view, webViewTab, beneath the base page. onCreate hides the
 * back title, loads the tab, starts stats and may open the gesture-password page. onPause records
 * whether a password is needed. The next onResume then reloads both views once, guarded by
 * hasLoad. The back key on this screen always needs a double press within 5000 ms.
 */
package com.landetec.invest.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatReportStrategy;
import com.tencent.stat.StatService;
import com.landetec.invest.DownloadService;
import com.landetec.invest.R;
import com.landetec.invest.YZTUtils;
import com.landetec.invest.webview.YZTWebView;

import java.net.URLEncoder;

/**
 * 首页底部Tab
 */
public class WebViewActivity1 extends BaseWebViewActivity {
	// 首页URL
	public String tabUrl = "https://www.portal.example/index/tab";
	public YZTWebView webViewTab;

	private boolean hasLoad = false;
	private boolean hasShowGesturePassword = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideBackButton(true);
		YZTUtils.log(1, this.getClass().getName() + " onCreate");

		//设置首页切换 视图
		addWebViewTab();

		//MTA 统计
		addMTAStat();

		//安全设置
		showGesturePassword();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The base onCreate has already loaded launchUrl; this second load happens only after a
		// pause in which needGesturePassword was true, and hasLoad stops it from running again.
		if (hasShowGesturePassword && !hasLoad) {
			load();
			loadTab();
			hasLoad = true;
		}

		webViewTab.loadUrl("javascript:if(typeof $=='function'){$(window).trigger('show');}");

		// MTA统计
		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		hasShowGesturePassword = YZTUtils.needGesturePassword(this);

		webViewTab.loadUrl("javascript:if(typeof $=='function'){$(window).trigger('hide');}");

		// MTA统计
		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	

	/**
	 * 按键监听器
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Same double-press timing as the base class, but the final press only finishes this
			// activity; it sends no exit broadcast and first ends the stats session.
			if (System.currentTimeMillis() - exitTime > (5*1000)) {
				YZTUtils.showToast(getApplicationContext(), "再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				// MTA统计
				StatService.onPause(this);
				finish();
			}
			
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 首页底部tab
	 */
	public void addWebViewTab() {
		// 初始化底部tab的WebView
		webViewTab = findViewById(R.id.webViewTab);
		webViewTab.customWebView();
		
		//首页切换视图显示
		webViewTab.setVisibility(View.VISIBLE);
		
		loadTab();
	}
	
	public void loadTab() {
		String homeTitle = "";
		try {
			// On any exception homeTitle stays empty, so the URL ends in "?homeTitle=".
			homeTitle = URLEncoder.encode(DownloadService.getHomeTitle(getApplicationContext()), "utf-8");
		} catch (Exception e) {
			
		}

		webViewTab.loadUrl(tabUrl + "?homeTitle=" + homeTitle);
	}
	
	public void showGesturePassword() {
		boolean needGesturePassword = YZTUtils.needGesturePassword(this);
		if (needGesturePassword) {
			String url = "https://www.portal.example/setting/showGesturePassword/local.html?fromApp=1";
			YZTUtils.jump(this, url, "", "1", "0");
		}
	}
	
	/**
	 * 添加MTA统计
	 */
	private void addMTAStat() {
		String appkey = "YOUR_MTA_APP_KEY";
		
		// The false flag selects the release settings: debug is off, crashes are caught
		// automatically, sessions time out after 30000 ms and data is sent at launch.
		initMTAConfig(false);
		
		// 基础统计API
		StatService.onResume(this);
		
		// A start failure is only logged, so the screen still opens without stats.
		try {
			// 标准启动方式
			StatService.startStatService(this, appkey, "2.0.0");
		} catch (MtaSDkException e) {
			YZTUtils.log(1,  "MTA start failed：" + e.getMessage());
		}
	}
	
	private void initMTAConfig(boolean isDebugMode) {
		YZTUtils.log(1,  "isDebugMode:" + isDebugMode);
		if (isDebugMode) {
			StatConfig.setDebugEnable(true);
		} else {
			// 正式运行设置
			
			StatConfig.setDebugEnable(false);
			
			// 自动捕获
			StatConfig.setAutoExceptionCaught(true);
			
			// 设置session间隔时间
			StatConfig.setSessionTimoutMillis(30*1000);
			
			// 设置为启动时发送策略
			StatConfig.setStatSendStrategy(StatReportStrategy.APP_LAUNCH);
		}
	}
}
