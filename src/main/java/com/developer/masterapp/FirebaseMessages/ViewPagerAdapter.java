/*
 * Backs a three-page pager of message fragments in the order Hindi, English, Marathi, and hands
 * each new fragment the category given to the constructor under the "category" argument key.
 * getItem and getPageTitle must keep the same position-to-language order, and getCount must match
 * it.
 */
package com.developer.masterapp.FirebaseMessages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class ViewPagerAdapter extends FragmentPagerAdapter {


    /**
     * Each getItem call builds a fresh Bundle from this value, so fragments already created keep
     * the category they were given.
     */
    String category;
    public ViewPagerAdapter(FragmentManager fm, String cat) {
        super(fm);
        this.category = cat;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle bundle = new Bundle();
        bundle.putString("category",category);
        if (position == 0) {
            fragment = new HindiMessages();
            fragment.setArguments(bundle);
        }

        else if(position==1)
        {
            fragment = new EnglishMessages();
            fragment.setArguments(bundle);
        }
        else if(position == 2)
        {
            fragment = new MarathiMessages();
            fragment.setArguments(bundle);
        }


        // Positions other than 0, 1 or 2 return null; getCount keeps the pager to those three.
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            return "Hindi";
        }
        else if (position == 1){
            return "English";
        }
        else if (position == 2)
        {
            return "Marathi";
        }
        else
        {
            return null;
        }
    }
}
