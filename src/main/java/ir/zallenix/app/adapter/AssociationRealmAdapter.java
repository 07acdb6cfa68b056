/*
 * Shows a Realm collection of associations in a RecyclerView, binding each row to a new
 * AssociationItemView through the associationVM binding id. Tapping a row reads the item at its
 * current adapter position, copies it out of Realm and passes the copy to
 * AppContext.showAssociation.
 */
package ir.zallenix.app.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.realm.OrderedRealmCollection;
import io.realm.Realm;
import io.realm.RealmRecyclerViewAdapter;

import ir.zallenix.app.BR;
import ir.zallenix.app.R;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.view.AssociationItemView;

public class AssociationRealmAdapter extends RealmRecyclerViewAdapter<AssociationDataJSON, AssociationRealmAdapter.BindingHolder>
{
    AssociationRealmAdapter _current = this;
    private final OrderedRealmCollection<AssociationDataJSON> _data;
    private final boolean _isShowSubAssociation;
    private Context _context;
    private View view;

    public AssociationRealmAdapter(@Nullable OrderedRealmCollection<AssociationDataJSON> data, boolean autoUpdate, boolean isShowSubAssociation)
    {
        // autoUpdate is passed to RealmRecyclerViewAdapter, which then refreshes rows when the
        // collection changes.
        super(data, autoUpdate);
        _data = data;
        _isShowSubAssociation = isShowSubAssociation;
    }

    public AssociationDataJSON getItemAtPosition(int i)
    {
        // Positions past the end clamp to the last item: with 3 items, index 5 returns the third.
        return i >= _data.size() ? _data.last() : _data.get(i);
    }

    @Override
    public AssociationRealmAdapter.BindingHolder onCreateViewHolder(ViewGroup parent, int type)
    {
        _context = parent.getContext();
        view = LayoutInflater.from(_context).inflate(R.layout.association_item, parent, false);
        final AssociationRealmAdapter.BindingHolder holder = new AssociationRealmAdapter.BindingHolder(view);

        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The position is read at click time, not when the holder was made, because
                // holders are reused for other rows. NO_POSITION means the row is being removed or
                // is not yet laid out.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                AssociationDataJSON data = _data.get(position);
                // The detached copy is what leaves this adapter, so the receiver does not hold a
                // live Realm object.
                AssociationDataJSON association = ZallenixApplication.copyFromRealm(data);
                AppContext.showAssociation(association);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position)
    {
        AssociationDataJSON item = getItem(position);

        AssociationItemView postView = new AssociationItemView(item);
        holder.getBinding().setVariable(BR.associationVM, postView);
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount()
    {
        return _data.size();
    }

    public static class BindingHolder extends RecyclerView.ViewHolder
    {
        private ViewDataBinding binding;

        public BindingHolder(View rowView)
        {
            super(rowView);
            // The binding is attached to the inflated row once and reused on every bind of this
            // holder.
            binding = DataBindingUtil.bind(rowView);
        }

        public ViewDataBinding getBinding()
        {
            return binding;
        }

    }
}
