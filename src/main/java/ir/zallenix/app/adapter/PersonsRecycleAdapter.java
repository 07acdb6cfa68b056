/*
 * RecyclerView adapter that shows people in users_no_relation_item rows through data binding. Each
 * bind wraps the person in a NoRelationItemView with no parent adapter and the operation menu
 * turned off. That view model is set as the layout's NoRelationVM variable. The context used for
 * the view models is taken from the parent view when holders are created.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.zallenix.app.BR;
import ir.zallenix.app.R;
import ir.zallenix.app.models.zallenix.post.PostDataJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.view.NoRelationItemView;

import java.util.List;

public class PersonsRecycleAdapter extends RecyclerView.Adapter<PersonsRecycleAdapter.BindingHolder> {

    private List<PersonJSON> persons;
    private Context _context;

    public PersonsRecycleAdapter(List<PersonJSON> recyclerUsers) {

        this.persons = recyclerUsers;
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int type) {
        // The context is cached from the parent on every holder creation, and onBindViewHolder
        // relies on it. RecyclerView always creates a holder before binding it.
        _context = parent.getContext();

        View view = LayoutInflater.from(_context).inflate(R.layout.users_no_relation_item, parent, false);
        BindingHolder holder = new BindingHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {

        PersonJSON person = persons.get(position);

        NoRelationItemView personView = new NoRelationItemView(_context, null, person,false);
        holder.getBinding().setVariable(BR.NoRelationVM, personView);
        // executePendingBindings applies the new view model at once, so the row is not drawn with
        // a recycled item's values.
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    PersonsRecycleAdapter _current = this;

    public void remove(PostDataJSON item) {

        persons.remove(item);
        notifyDataSetChanged();
    }

    public static class BindingHolder extends RecyclerView.ViewHolder {

        private ViewDataBinding binding;

        public BindingHolder(View rowView) {
            super(rowView);
            // bind attaches a binding to the already inflated row, and getBinding later hands it
            // to onBindViewHolder.
            binding = DataBindingUtil.bind(rowView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }

    }
}
