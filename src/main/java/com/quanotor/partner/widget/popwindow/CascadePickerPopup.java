/*
 * Keeps a tree of Nodes (roots) and the path of nodes tapped so far, one per level. refresh fills
 * the three ListView columns from the path: column 0 shows the roots, column i the children of
 * path[i-1], and path[i] is highlighted. A tap cuts the path back to the tapped level and appends
 * the node; a leaf, or any node in the last column, goes to onPicked at once, while confirm sends
 * the current path. selectPath searches the roots, so it needs setNodes first; subclasses read
 * their beans with idAndName and build display text with joinNames.
 */
package com.quanotor.partner.widget.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quanotor.partner.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup picking one node of a three-level tree (city / district / town) in three side-by-side columns. Tapping
 * a node opens its children in the next column; a node without children is picked at once, and "确定" picks the
 * deepest node tapped so far (a whole city or district). Subclasses turn their server beans into {@link Node}s and the
 * picked path into their listener's call.
 */
public abstract class CascadePickerPopup extends PopupWindow {

    /** One place of the tree. */
    public static class Node {
        final String id;
        final String name;
        /**
         * Filled by whoever builds the tree; an empty list marks a leaf.
         */
        final List<Node> children = new ArrayList<>();

        public Node(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<Node> getChildren() {
            return children;
        }
    }

    private static final int LEVELS = 3;
    private static final Gson GSON = new Gson();

    private final Context context;
    private final ListView[] columns = new ListView[LEVELS];
    private final ColumnAdapter[] adapters = new ColumnAdapter[LEVELS];
    private final List<Node> roots = new ArrayList<>();
    /** The nodes tapped so far, one per level. */
    private final List<Node> path = new ArrayList<>();

    protected CascadePickerPopup(Context context) {
        super(context);
        this.context = context;
        View root = LayoutInflater.from(context).inflate(R.layout.popup_cascade_picker, null);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 55% of the screen height: 1056px on a 1920px-high screen.
        setHeight((int) (context.getResources().getDisplayMetrics().heightPixels * 0.55f));
        setFocusable(true);
        // A tap outside the popup dismisses it.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        int[] ids = {R.id.cascade_picker_level0, R.id.cascade_picker_level1, R.id.cascade_picker_level2};
        for (int i = 0; i < LEVELS; i++) {
            // Final copy of the loop index for the click listener to capture.
            final int level = i;
            columns[i] = (ListView) root.findViewById(ids[i]);
            adapters[i] = new ColumnAdapter();
            columns[i].setAdapter(adapters[i]);
            columns[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the node from the column's current list, so the tap matches the row
                    // that is drawn.
                    onNodeTapped(level, adapters[level].nodes.get(position));
                }
            });
        }
        root.findViewById(R.id.cascade_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.findViewById(R.id.cascade_picker_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens with an empty tree; the popup is not dismissed here.
                if (!path.isEmpty()) {
                    // Hands over a copy, so later taps do not change the list the subclass
                    // received.
                    onPicked(new ArrayList<>(path));
                }
            }
        });
    }

    /** Told the picked path, from the top level down to the picked node. */
    protected abstract void onPicked(List<Node> path);

    protected void setTitle(CharSequence title) {
        ((TextView) getContentView().findViewById(R.id.cascade_picker_title)).setText(title);
    }

    /** Replaces the tree; the first top-level node is opened. */
    protected void setNodes(List<Node> nodes) {
        roots.clear();
        if (nodes != null) {
            roots.addAll(nodes);
        }
        path.clear();
        if (!roots.isEmpty()) {
            // Opening the first root shows its children in the second column.
            path.add(roots.get(0));
        }
        refresh();
    }

    /** Opens the path whose nodes have these ids (or names), top level first. */
    protected void selectPath(List<String[]> idAndNames) {
        List<Node> level = roots;
        List<Node> found = new ArrayList<>();
        for (String[] key : idAndNames) {
            Node match = null;
            for (Node node : level) {
                // A key with an id matches only by id; a key with an empty id falls back to
                // matching by name.
                if ((!TextUtils.isEmpty(key[0]) && key[0].equals(node.id))
                        || (TextUtils.isEmpty(key[0]) && !TextUtils.isEmpty(key[1]) && key[1].equals(node.name))) {
                    match = node;
                    break;
                }
            }
            if (match == null) {
                // Stops at the first level without a match: if the city and district match but the
                // town does not, the path holds two nodes.
                break;
            }
            found.add(match);
            level = match.children;
        }
        // If not even the top level matches, the current path stays as it was.
        if (!found.isEmpty()) {
            path.clear();
            path.addAll(found);
            refresh();
        }
    }

    /** Reads "_id" (or "id") and "name" of a bean that has no getters for them; returns {id, name}. */
    protected static String[] idAndName(Object bean) {
        // Gson reads the bean's fields directly, so no getters are needed.
        JsonElement tree = GSON.toJsonTree(bean);
        if (!tree.isJsonObject()) {
            return new String[]{null, null};
        }
        JsonObject o = tree.getAsJsonObject();
        String id = null;
        if (o.has("_id") && !o.get("_id").isJsonNull()) {
            id = o.get("_id").getAsString();
        } else if (o.has("id") && !o.get("id").isJsonNull() && o.get("id").getAsLong() != 0) {
            id = o.get("id").getAsString();
        }
        String name = o.has("name") && !o.get("name").isJsonNull() ? o.get("name").getAsString() : null;
        return new String[]{id, name};
    }

    /** The names of the path joined with "-", e.g. "东莞市-长安镇". */
    protected static String joinNames(List<Node> path) {
        StringBuilder text = new StringBuilder();
        for (Node node : path) {
            // Empty names are skipped, so no doubled or leading "-" appears.
            if (!TextUtils.isEmpty(node.name)) {
                if (text.length() > 0) {
                    text.append('-');
                }
                text.append(node.name);
            }
        }
        return text.toString();
    }

    private void onNodeTapped(int level, Node node) {
        // Cuts the path back to the tapped level: with path [A, B, C], a tap in column 1 leaves
        // [A] before the new node is added.
        while (path.size() > level) {
            path.remove(path.size() - 1);
        }
        path.add(node);
        // refresh runs before onPicked, so the picked node is already highlighted when the
        // subclass is told.
        if (node.children.isEmpty() || level == LEVELS - 1) {
            refresh();
            onPicked(new ArrayList<>(path));
        } else {
            refresh();
        }
    }

    private void refresh() {
        for (int i = 0; i < LEVELS; i++) {
            List<Node> nodes;
            if (i == 0) {
                nodes = roots;
            } else if (path.size() >= i) {
                nodes = path.get(i - 1).children;
            } else {
                nodes = new ArrayList<>();
            }
            // Highlights path[i], or nothing when the path is shorter.
            adapters[i].setNodes(nodes, path.size() > i ? path.get(i) : null);
        }
    }

    private final class ColumnAdapter extends BaseAdapter {
        private final List<Node> nodes = new ArrayList<>();
        /**
         * Compared by identity in getView.
         */
        private Node chosen;

        void setNodes(List<Node> list, Node chosen) {
            nodes.clear();
            // Copies the list, so changes to the tree show only at the next refresh.
            nodes.addAll(list);
            this.chosen = chosen;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return nodes.size();
        }

        @Override
        public Object getItem(int position) {
            return nodes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row; the row layout's root must be a TextView.
            TextView view = (TextView) (convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_region_picker, parent, false));
            Node node = nodes.get(position);
            view.setText(node.name);
            view.setTextColor(ContextCompat.getColor(context, node == chosen ? R.color.app_blue : R.color.text_color_1));
            return view;
        }
    }
}
