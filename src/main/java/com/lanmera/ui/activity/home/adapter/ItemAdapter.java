/*
 * Adapts a SessionListBuilder to a RecyclerView. The item count and each row come from the
 * provider, and each row's view type is its item info's type id, which ItemTypeRegistry turns into
 * a GameItemViewHolder. Every created holder is remembered so releaseHolders can clear them all,
 * and the style value is passed unchanged into every bind.
 */
package com.lanmera.ui.activity.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter {

    public final static String TAG = ItemAdapter.class.getSimpleName();

    private final SessionListBuilder provider;
    /**
     * Passed to every bind call; stays -1 when the one-argument constructor is used.
     */
    private int style = -1;
    /**
     * Holds each holder this adapter created, so releaseHolders can reach holders that are off
     * screen or waiting for reuse, not only the visible ones.
     */
    private List<GameItemViewHolder> holders = new ArrayList<>();
    
    public ItemAdapter(SessionListBuilder provider) {
        this.provider = provider;
    }
    
    public ItemAdapter(SessionListBuilder provider, int style) {
        this.provider = provider;
        this.style = style;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public GameItemViewHolder createHolder(ViewGroup parent, int viewType) {
        GameItemViewHolder holder = ItemTypeRegistry.getInstance().createHolder(parent, viewType);
        holders.add(holder);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder this adapter binds was made by createHolder, which
        // returns GameItemViewHolder.
        bindHolder((GameItemViewHolder)holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        bindHolder((GameItemViewHolder)holder, position, payloads);
    }

    public void bindHolder(GameItemViewHolder holder, int position) {
        holder.bindItem(provider.getItem(position).getItemInfo(), style, position);
    }    

    public void bindHolder(GameItemViewHolder holder, int position, final List payloads) {
        // Payload bind: after the holder updates, the onItemUpdated hook receives the same item
        // info and position.
        holder.bindItemWithList(provider.getItem(position).getItemInfo(), payloads, style, position);
        onItemUpdated(provider.getItem(position).getItemInfo(), position);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the provider's count fall back to the base adapter's default view
        // type.
        if(position < provider.getItemCount()) {
            return provider.getItem(position).getItemInfo().getTypeId();
        }
        return super.getItemViewType(position);
    }

    /**
     * Empty hook that runs only after a payload bind; a subclass can override it to react to
     * partial updates.
     */
    public void onItemUpdated(ItemInfo itemInfo, int position) {
    }

    @Override
    public int getItemCount() {
        return provider.getItemCount();
    }


    public void releaseHolders() {
        for(GameItemViewHolder holder : holders) {
            // Null entries are skipped, and the list itself is not emptied here.
            if(null != holder) {
                holder.clearAll();
            }
        }
    }
}
