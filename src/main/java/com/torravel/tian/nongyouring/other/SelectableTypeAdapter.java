/*
 * Shows TypeBean items as toggleable chips in a RecyclerView, styling each row from the bean's own
 * selected flag. onCreate inflates a row that TypeHolder wraps, and onBind passes each item to
 * bindItem. A row click flips the flag on that bean, rebinds every row and tells the registered
 * listener. Several items can be selected at once, since a click changes only its own bean.
 */
package com.torravel.tian.nongyouring.other;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.javabean.TypeBean;
import com.torravel.tian.util.BaseRecyclerAdapter;

public class SelectableTypeAdapter extends BaseRecyclerAdapter {

    private TypeBean selectedItem;

    private Context context;

    /**
     * Fixed value from the constructor, sent to the listener on every click; it is not the row
     * index i, which bindItem ignores.
     */
    private int position;

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int i, Object o) {
        // Every element in the adapter's data must be a TypeBean, or this cast throws
        // ClassCastException.
        bindItem(holder,i,(TypeBean) o);
    }

    public SelectableTypeAdapter(Context context,int position) {
        this.context = context;
        this.position = position;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        return new TypeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type, parent, false));
    }


    public void bindItem(RecyclerView.ViewHolder holder, int i, final TypeBean item) {

        if (holder instanceof TypeHolder) {

            TypeHolder typeHolder = (TypeHolder) holder;
            typeHolder.nameText.setText(item.getName());

            // Both branches set background, text colour, icon visibility and image, because a
            // recycled holder keeps the styling of the item it showed before.
            if (item.isSelected()) {
                selectedItem = item;
                typeHolder.container.setBackgroundResource(R.drawable.btn_type_round);
                typeHolder.nameText.setTextColor(context.getResources().getColor(R.color.common_green_color));
                typeHolder.iconView.setVisibility(View.VISIBLE);
                typeHolder.iconView.setImageResource(R.drawable.ic_round_green);
            } else {
                typeHolder.container.setBackgroundResource(R.drawable.btn_type_round_dis);
                typeHolder.nameText.setTextColor(context.getResources().getColor(R.color.text_gray_color));
                typeHolder.iconView.setVisibility(View.GONE);
                typeHolder.iconView.setImageResource(R.drawable.ic_round_gray);
            }

            // Toggles the item's selection and reports it with this adapter's position
            typeHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (item.isSelected()) {
                        item.setSelected(false);
                    } else {
                        item.setSelected(true);
                    }
                    // A full rebind restyles this row from its new flag, and the listener below
                    // already sees the toggled state.
                    notifyDataSetChanged();
                    // The listener is read at click time, so it may be registered after rows are
                    // bound, or never.
                    if (listener != null) {
                        listener.onItemClick(item,position);
                    }
                }
            });


        }
    }

    private OnItemClickListener listener;

    public void setItemListener(OnItemClickListener listener){
        this.listener = listener;

    }

    public interface OnItemClickListener{
        void onItemClick(TypeBean bean,int position);
    }



    class TypeHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private TextView nameText;
        private ImageView iconView;

        public TypeHolder(View v) {
            super(v);

            container = (LinearLayout) v.findViewById(R.id.content_ll);
            nameText = (TextView) v.findViewById(R.id.type_tv);
            iconView = (ImageView) v.findViewById(R.id.is_selected_iv);
        }
    }

}
