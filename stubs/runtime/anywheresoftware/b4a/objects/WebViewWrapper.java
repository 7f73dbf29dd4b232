// Stand-in for the toolkit's web view wrapper: raises <name>_pagefinished(Url) when a page finishes.
package anywheresoftware.b4a.objects;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import anywheresoftware.b4a.BA;

public class WebViewWrapper extends ViewWrapper<WebView> {
	@Override
	public void innerInitialize(final BA ba, final String eventName) {
		super.innerInitialize(ba, eventName);
		getObject().setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				ba.raiseEvent(view, eventName + "_pagefinished", url);
			}
		});
	}

	public void LoadUrl(String url) {
		getObject().loadUrl(url);
	}
}
