/*
 * Callback through which the article list reports which article row the user tapped.
 */
package com.selvetor.android.myservices2.rssreader.ui;

import com.prof.rssparser.Article;

interface ItemClickListener {

    void onItemClick(final Article articleObject);

}
