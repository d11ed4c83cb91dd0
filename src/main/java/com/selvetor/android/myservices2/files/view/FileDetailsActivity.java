/*
 * Opens one file's details by choosing a fragment from the file's type and handing it the file and
 * its category name. It then attaches that fragment through the base activity. The file comes from
 * the base class link when one is set, and otherwise from the intent.
 */
package com.selvetor.android.myservices2.files.view;

import android.os.Bundle;

import com.selvetor.android.myservices2.core.view.MyServices2BaseActivity;
import com.selvetor.android.myservices2.files.model.entity.content.FileContent;
import com.selvetor.android.myservices2.files.model.entity.content.FileType;
import com.selvetor.android.myservices2.files.view.fragments.AudioVideoFragment;
import com.selvetor.android.myservices2.files.view.fragments.ImageFragment;
import com.selvetor.android.myservices2.files.view.fragments.OthersFragment;

public class FileDetailsActivity extends MyServices2BaseActivity {

    private String categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FileContent fileContent;
        // The "category_id" extra is forwarded as the file category to whichever fragment is
        // chosen below.
        categoryName = getIntent().getStringExtra("category_id");

        // When mLink is set, its content wins over the "file_content_key" extra. Either source
        // must yield a FileContent, because the type check below dereferences it.
        if(mLink != null) {
            fileContent = (FileContent) mLink.getLinkContent();
        } else {
            fileContent =(FileContent) getIntent().getSerializableExtra("file_content_key");
        }
        // IMAGE goes to ImageFragment, and VIDEO or AUDIO goes to AudioVideoFragment. All other
        // types, such as PDF or UNDEFINED, go to OthersFragment.
        if(fileContent.getFileType() == FileType.IMAGE){
            mFragmentView = new ImageFragment();
            ((ImageFragment) mFragmentView).setFileContent(fileContent);
            ((ImageFragment) mFragmentView).setFileCategory(categoryName);
        } else if(fileContent.getFileType() == FileType.VIDEO || fileContent.getFileType() == FileType.AUDIO){
            mFragmentView = new AudioVideoFragment();
            ((AudioVideoFragment) mFragmentView).setFileContent(fileContent);
            ((AudioVideoFragment) mFragmentView).setFileCategory(categoryName);
        } else {
            mFragmentView = new OthersFragment();
            ((OthersFragment) mFragmentView).setFileContent(fileContent);
            ((OthersFragment) mFragmentView).setFileCategory(categoryName);
        }

        // Runs last because mFragmentView must already hold the configured fragment when it is
        // attached.
        addFragmentToView();
    }
}
