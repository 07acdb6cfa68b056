package ir.zallenix.app.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ir.zallenix.app.BR;
import ir.zallenix.app.R;
import ir.zallenix.app.models.view.TopUsersView;
import ir.zallenix.app.models.zallenix.topUsers.TopUserDataJSON;

import java.util.List;

/**
 * Ranked users in the order given: the first HERO_COUNT ranks in the large users_top_hero_item
 * (the king with a crown), the rest in users_top_list_item with a star coloured by rank.
 */
public class TopUserRecycleAdapter extends RecyclerView.Adapter<TopUserRecycleAdapter.BindingHolder> {

    private static final int HERO_COUNT = 3;
    private static final int TYPE_HERO = 0;
    private static final int TYPE_LIST = 1;

    private List<TopUserDataJSON> users;

    public TopUserRecycleAdapter(List<TopUserDataJSON> users) {
        this.users = users;
    }

    @Override
    public int getItemViewType(int position) {
        return position < HERO_COUNT ? TYPE_HERO : TYPE_LIST;
    }

    @Override
    public BindingHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HERO ? R.layout.users_top_hero_item : R.layout.users_top_list_item;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new BindingHolder(view);
    }

    @Override
    public void onBindViewHolder(BindingHolder holder, int position) {
        TopUsersView topUserView = new TopUsersView(users.get(position));
        // The rank is the position counted from 1.
        topUserView.setIndex(position + 1);
        holder.getBinding().setVariable(BR.topUserItemVM, topUserView);
        holder.getBinding().executePendingBindings();
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    public static class BindingHolder extends RecyclerView.ViewHolder {

        private ViewDataBinding binding;

        public BindingHolder(View rowView) {
            super(rowView);
            binding = DataBindingUtil.bind(rowView);
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }
}
