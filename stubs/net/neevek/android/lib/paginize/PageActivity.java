package net.neevek.android.lib.paginize;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

/**
 * Stand-in for the paginize library (not served): an activity whose content is a page stack. Back
 * pops the top page (the last one finishes the activity); configuration changes and saved state go
 * to every page, activity results to the top page.
 */
public abstract class PageActivity extends AppCompatActivity {
    private PageManager pageManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        pageManager = new PageManager(container);
    }

    public PageManager getPageManager() {
        return pageManager;
    }

    @Override
    public void onBackPressed() {
        if (pageManager.getPageCount() > 1) {
            pageManager.popTopNPages(1, true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        for (Page page : pageManager.getPages()) {
            page.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (pageManager.getTopPage() != null) {
            pageManager.getTopPage().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        for (Page page : pageManager.getPages()) {
            page.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        for (Page page : pageManager.getPages()) {
            page.onRestoreInstanceState(savedInstanceState);
        }
    }
}
