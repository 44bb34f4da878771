package com.lanmera.ui.activity.home.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * Maps each list item type to the factory that makes its view. HomePageActivity registers the
 * home item types at start; ItemAdapter builds its holders through here.
 */
public class ItemTypeRegistry {

    private static final ItemTypeRegistry INSTANCE = new ItemTypeRegistry();

    private final SparseArray<ItemViewFactory> factories = new SparseArray<>();

    public static ItemTypeRegistry getInstance() {
        return INSTANCE;
    }

    private ItemTypeRegistry() {
    }

    /**
     * A later registration of the same type replaces the earlier one.
     */
    public void register(int type, ItemViewFactory factory) {
        factories.put(type, factory);
    }

    /**
     * Throws for a type nobody registered.
     */
    public GameItemViewHolder createHolder(ViewGroup parent, int viewType) {
        ItemViewFactory factory = factories.get(viewType);
        if (factory == null) {
            throw new IllegalStateException("no view registered for item type " + viewType);
        }
        return new GameItemViewHolder(factory.createView(LayoutInflater.from(parent.getContext()), parent));
    }
}
