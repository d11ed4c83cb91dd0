// Stands in for rssparser's Parser (com.prof.rssparser, published only on jCenter): fetches the feed with OkHttp and parses its items with XmlPullParser.
package com.prof.rssparser;

import android.os.AsyncTask;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Parser extends AsyncTask<String, Void, ArrayList<Article>> {

    private OnTaskCompleted onComplete;

    public void onFinish(OnTaskCompleted onComplete) {
        this.onComplete = onComplete;
    }

    @Override
    protected ArrayList<Article> doInBackground(String... urls) {
        try {
            Request request = new Request.Builder().url(urls[0]).build();
            Response response = new OkHttpClient().newCall(request).execute();
            try {
                if (!response.isSuccessful()) {
                    return null;
                }
                return parse(response.body().string());
            } finally {
                response.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Article> articles) {
        if (onComplete == null) {
            return;
        }
        if (articles == null) {
            onComplete.onError();
        } else {
            onComplete.onTaskCompleted(articles);
        }
    }

    static ArrayList<Article> parse(String xml) throws Exception {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(xml));
        ArrayList<Article> articles = new ArrayList<Article>();
        Article current = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if ("item".equalsIgnoreCase(name)) {
                    current = new Article();
                } else if (current != null && "title".equalsIgnoreCase(name)) {
                    current.setTitle(parser.nextText().trim());
                } else if (current != null && "link".equalsIgnoreCase(name)) {
                    current.setLink(parser.nextText().trim());
                } else if (current != null && "pubDate".equalsIgnoreCase(name)) {
                    current.setPubDate(parser.nextText().trim());
                }
            } else if (event == XmlPullParser.END_TAG && "item".equalsIgnoreCase(parser.getName()) && current != null) {
                articles.add(current);
                current = null;
            }
        }
        return articles;
    }

    public interface OnTaskCompleted {
        void onTaskCompleted(ArrayList<Article> list);

        void onError();
    }
}
