/*
 * Screen that downloads and parses the RSS feed whose URL comes from mLink, then shows the
 * articles in a vertical list. onCreate sets up the views and the layout manager before it calls
 * loadPage, so the parser callbacks find recItems and progItems already assigned. Tapping an
 * article opens RssDetailsActivity with the article's link in the HYBER_LINK extra. The progress
 * bar is hidden whether parsing succeeds or fails.
 */
package com.selvetor.android.myservices2.rssreader.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.selvetor.android.myservices2.R;
import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.prof.rssparser.Article;
import com.prof.rssparser.Parser;

import java.util.ArrayList;

public class RssActivity extends MyServices2BaseActivity {

    ProgressBar progItems;
    RecyclerView recItems;
    /**
     * Intent extra key under which the selected article's link is passed to RssDetailsActivity.
     */
    public static final String HYBER_LINK = "hyber_link";
    public static final String ANY = "Any";

    public void loadPage() {
        Parser parser = new Parser();
        parser.execute(mLink.getRssContent().getUrl());
        parser.onFinish(new Parser.OnTaskCompleted() {
            // Runs when parsing finishes. It wraps the article list in a new adapter, replacing
            // any earlier one, whose click handler opens the detail screen. It then hides the
            // progress bar.
            @Override
            public void onTaskCompleted(ArrayList<Article> list) {
                //what to do when the parsing is done
                recItems.setAdapter(new ItemsAdapter(list, new ItemClickListener() {
                    @Override
                    public void onItemClick(Article articleObject) {
                        Intent intent = new Intent(RssActivity.this, RssDetailsActivity.class);
                        // Only the link is passed; the detail screen loads it into a WebView.
                        intent.putExtra(HYBER_LINK, articleObject.getLink());
                        startActivity(intent);
                    }
                }));
                progItems.setVisibility(View.GONE);
            }

            @Override
            public void onError() {
                // On failure only a debug log is written, and the list stays without an adapter.
                Log.d("Article List", "onError");
                progItems.setVisibility(View.GONE);
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        progItems = findViewById(R.id.prog_items);
        recItems = findViewById(R.id.recItems);
        // A RecyclerView shows no rows without a layout manager, so this is set before loadPage
        // installs the adapter.
        recItems.setLayoutManager(new LinearLayoutManager(this));
        loadPage();
    }

}
