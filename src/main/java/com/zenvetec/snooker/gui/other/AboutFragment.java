/*
 * Shows a local HTML about page in a WebView once views are bound, picking the asset file by the
 * language code held in the lang string resource.
 */
package com.zenvetec.snooker.gui.other;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.zenvetec.snooker.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.web_view)
public class AboutFragment extends Fragment {

    @ViewById(R.id.web_view)
    WebView webView;

    @AfterViews
    public void init() {
        webView.loadUrl("file:///android_asset/about-" + this.getString(R.string.lang) + ".html");
    }
}
