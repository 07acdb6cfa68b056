/*
 * Lists contacts with their name, phones and an initials badge, and filters them by a
 * case-insensitive substring of the display name. The filter copies the list once, when it is
 * first requested, and matches against that copy. publishResults then replaces the contents of the
 * shared data list with the matches, so the adapter always shows data.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import ir.zallenix.app.R;
import ir.zallenix.app.models.zallenix.contact.Contact;

import java.util.ArrayList;
import java.util.List;

public class ContactsAdapter extends ZallenixBaseAdapter<Contact> implements Filterable {

    private AppFilter filter;

    public ContactsAdapter(Context context, int textViewResourceId,  List<Contact> data){
        super(context, textViewResourceId, data);
    }

    @Override
    public View bindData(View view, int position) {
        // Inflates a new row on every call, ignoring the view passed in.
        view = View.inflate(_context, R.layout.contact_list_item, null);

        if (data.get(position) != null) {
            Contact item = (Contact) getItem(position);

            TextView txtName = (TextView) view.findViewById(R.id.contact_name);
            txtName.setText(item.getDisplayName());

            TextView txtPhone = (TextView) view.findViewById(R.id.contact_phone);
            txtPhone.setText(item.getPhones());

            TextView txtLetter = (TextView) view.findViewById(R.id.contact_name_letter);
            try {
                // "Ann" gives "A", and "Ann Marie Lee" gives "A", a zero-width non-joiner
                // (U+200C), then "L", which are the first letters of the first and last words.
                String[] letter = item.getDisplayName().split(" ");

                if(letter.length == 1)
                    txtLetter.setText(String.valueOf(letter[0].charAt(0)));
                else if (letter.length > 1)
                    txtLetter.setText(letter[0].charAt(0) + "\u200C" + letter[letter.length-1].charAt(0));
            } catch (Exception ex){
                if (item.getDisplayName().length() > 0)
                    txtLetter.setText(String.valueOf(item.getDisplayName().charAt(0)));
            }

        }

        return view;
    }

    @Override
    public Filter getFilter() {
        // Created on first use, so it filters the contacts that data held at that moment.
        if(filter == null)  filter = new AppFilter(data);
        return filter;
    }

    private class AppFilter extends Filter {
        private ArrayList<Contact> sourceObjects;

        public AppFilter(List<Contact> objects) {
            sourceObjects = new  ArrayList<>();
            synchronized (this) {
                sourceObjects.addAll(objects);
            }
        }

        @Override
        protected FilterResults performFiltering(CharSequence chars) {
            // An empty query returns the whole copied list.
            String filterSeq = chars.toString().toLowerCase();
            FilterResults result   = new FilterResults();
            if (filterSeq != null && filterSeq.length() > 0) {
                ArrayList<Contact> filter = new ArrayList<>();

                for (Contact object : sourceObjects) {
                    // the filtering itself:
                    if (object.getDisplayName().toLowerCase().trim().contains(filterSeq.toLowerCase().trim()))
                        filter.add(object);
                }
                result.count    = filter.size();
                result.values   = filter;
            } else {
                // add all objects
                synchronized (this) {
                    result.values   = sourceObjects;
                    result.count    = sourceObjects.size();
                }
            }
            return result;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // NOTE: this function is *always* called from the UI thread.
            ArrayList<Contact> filtered = (ArrayList<Contact>) results.values;
            // The unfiltered result is the filter's own copy, not data, so clearing data here does
            // not empty the source for later queries.
            notifyDataSetChanged();
            data.clear();

            int l = filtered.size();
            for (int i = 0; i < l; i++)
                data.add(filtered.get(i));
            notifyDataSetInvalidated();
        }
    }

}
