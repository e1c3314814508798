/*
 * Tells DiffUtil how two lists of NotificationModel differ, matching items by position and
 * treating contents as unchanged only when both positions hold the very same object.
 */
package app.ui.util;

import app.collection.notification.NotificationModel;
import androidx.recyclerview.widget.DiffUtil;

import java.util.ArrayList;

public class ItemDiffCallback extends DiffUtil.Callback {
    public ArrayList<NotificationModel> oldItems = new ArrayList<>();
    public ArrayList<NotificationModel> newItems = new ArrayList<>();

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Compares references, not fields, so an item replaced by an equal copy still counts as
        // changed.
        return this.oldItems.get(oldItemPosition) == this.newItems.get(newItemPosition);
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Matching is by position only, so DiffUtil never sees an item as moved; an item that
        // shifted is compared against whatever now sits at its old index.
        return oldItemPosition == newItemPosition;
    }

    @Override
    public int getOldListSize() {
        return this.oldItems.size();
    }

    @Override
    public int getNewListSize() {
        return this.newItems.size();
    }

    public ItemDiffCallback(ArrayList<NotificationModel> oldItems, ArrayList<NotificationModel> newItems) {
        this.oldItems = oldItems;
        this.newItems = newItems;
    }
}
