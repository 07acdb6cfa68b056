/*
 * Pager with one page per NotificationPager constant. Each page is built by its constant from one
 * list of the current NotificationCategory: posts on page 0, users on 1 and associations on 2.
 * getCount(int) counts the unseen notifications on a given page. setData only replaces the
 * category field and does not call notifyDataSetChanged, so pages already created are not rebuilt
 * by it.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import ir.zallenix.app.models.NotificationPager;
import ir.zallenix.app.models.notification.NotificationCategory;
import ir.zallenix.app.models.notification.NotifyDataJSON;

import java.util.ArrayList;
import java.util.List;

public class NotifyPagerAdapter extends PagerAdapter {
    private Context mContext;

    /**
     * Starts as a new category, so data is not null before setData is called.
     */
    NotificationCategory data = new NotificationCategory();

    public NotifyPagerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public View instantiateItem(ViewGroup collection, int position) {
        // Enum order sets page order, and position must stay below values().length, the same
        // number getCount reports.
        NotificationPager modelObject = NotificationPager.values()[position];
        View layout  ;

        switch(position){
            case 0:
                layout=modelObject.getLayout(mContext, data.getPosts());
                break;
            case 1:
                layout= modelObject.getLayout(mContext, data.getUsers());
                break;
            case 2:
                layout= modelObject.getLayout(mContext, data.getAssociation());
                break;
            // Any position above 2 falls back to the posts list.
            default:
                layout= modelObject.getLayout(mContext, data.getPosts());
                break;
        }


        // The same view is added to the container and returned as the page key, which lets
        // isViewFromObject match pages by identity.
        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return NotificationPager.values().length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        NotificationPager customPagerEnum = NotificationPager.values()[position];
        return mContext.getString(customPagerEnum.getTitleResId());
    }

    // number of unseen notifications on the given page
    public int getCount(int position) {

        // The page's list is copied into a local list. Positions other than 0 to 2 leave it empty,
        // so the count is 0.
        List<NotifyDataJSON> nots = new ArrayList<>();

        switch(position){
            case 0:
                nots.clear();
                nots.addAll(data.getPosts());
                break;
            case 1:
                nots.clear();
                nots.addAll(data.getUsers());
                break;
            case 2:
                nots.clear();
                nots.addAll(data.getAssociation());
                break;

        }
        int count=0;

        for (NotifyDataJSON notify : nots){

            // Only items whose seen flag is 0 count, so seen flags of 0, 1 and 0 give 2.
            if (notify.getSeen() ==0)
            {
                count++;
            }

        }

    return count;
}

    public NotificationCategory getData() {
        return data;
    }

    /**
     * Returns this for chaining.
     */
    public NotifyPagerAdapter setData(NotificationCategory data) {
        this.data = data;
        return this;
    }
}
