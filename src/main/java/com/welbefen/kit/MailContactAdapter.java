/*
 * An autocomplete adapter for mail recipients: it shows a copy of the given contacts and, through
 * its Filter, replaces that copy with the contacts whose name or address begins with the typed
 * text, ignoring case.
 */
package com.welbefen.kit;

import android.content.Context;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;

import com.welbefen.kit.internal.mail.entity.MailContact;

import java.util.ArrayList;
import java.util.List;

/** Mail addresses offered while typing a recipient: those whose name or address starts with the typed text. */
public class MailContactAdapter extends KitListAdapter<MailContact> implements Filterable {

    /**
     * The full, unfiltered list that every filtering pass starts from.
     */
    private final List<MailContact> all;

    public MailContactAdapter(Context context, List<MailContact> items, Object owner) {
        // The shown list is a copy, so filtering never changes the caller's list.
        super(context, new ArrayList<MailContact>(items));
        this.all = items;
    }

    @Override
    protected void bind(int position, MailContact item, Holder h, View row) {
        h.title.setText(item.getName());
        setSubtitle(h, item.getEmail());
        h.icon.setVisibility(View.GONE);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                List<MailContact> found = new ArrayList<MailContact>();
                String p = prefix == null ? "" : prefix.toString().toLowerCase();
                for (MailContact c : all) {
                    // An empty or null prefix matches everyone; typing "li" matches the name
                    // "Lisa" but not "Ali".
                    if (p.length() == 0 || (c.getName() != null && c.getName().toLowerCase().startsWith(p))
                            || (c.getEmail() != null && c.getEmail().toLowerCase().startsWith(p))) {
                        found.add(c);
                    }
                }
                FilterResults r = new FilterResults();
                r.values = found;
                r.count = found.size();
                return r;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Each pass swaps in a fresh list, so getCount follows the latest result.
                items = (List<MailContact>) results.values;
                notifyDataSetChanged();
            }

            @Override
            public CharSequence convertResultToString(Object resultValue) {
                // The address, not the name, is what the text field receives when a suggestion is
                // picked.
                return ((MailContact) resultValue).getEmail();
            }
        };
    }
}
