/*
 * Renders service code strings as text labels in recycler rows, choosing between two fixed label
 * sets by the type given at construction. onCreate inflates a single-text row wrapped by
 * TextHolder, and onBind casts each item to String and passes it to bindText for the lookup.
 */
package com.torravel.tian.nongyouring.other;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torravel.tian.R;
import com.torravel.tian.util.BaseRecyclerAdapter;

public class ServiceTypeAdapter extends BaseRecyclerAdapter {
    /**
     * Picks the label set used by bindText; with any other type value, no text is set.
     */
    public static final int TYPE_SUPPLY = 1;
    public static final int TYPE_LOGISTICS = 2;

    private int type;

    @Override
    public void onBind(RecyclerView.ViewHolder holder, int i, Object o) {
        // Items must be non-null Strings: another type fails this cast, and a null would throw
        // NullPointerException in the switch.
        bindText(holder,i, (String) o);
    }

    public ServiceTypeAdapter(int type) {
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {

        return new TextHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_type2, parent, false));
    }


    /**
     * Maps the service code ("0", "1", "2") to its label for the adapter's type.
     */
    public void bindText(RecyclerView.ViewHolder holder, int i, String item) {

        if (holder instanceof TextHolder) {

            TextHolder textHolder = (TextHolder) holder;
            if(type == TYPE_SUPPLY){
                // A code other than "0", "1" or "2", such as "3", matches no case, so the row
                // keeps whatever text the holder showed before.
                switch (item){
                    case "0":
                        textHolder.text.setText("\u63d0\u4f9b\u5305\u88c5");
                        break;
                    case "1":
                        textHolder.text.setText("\u4e00\u4ef6\u4ee3\u53d1");
                        break;
                    case "2":
                        textHolder.text.setText("\u534f\u52a9\u627e\u8f66");
                        break;
                }
            }else  if(type == TYPE_LOGISTICS){
                switch (item){
                    case "0":
                        textHolder.text.setText("\u652f\u6301\u5feb\u9012");
                        break;
                    case "1":
                        textHolder.text.setText("\u5468\u8fb9\u9001\u8d27");
                        break;
                    case "2":
                        textHolder.text.setText("\u652f\u6301\u7a7a\u8fd0");
                        break;
                }

            }




        }
    }


    class TextHolder extends RecyclerView.ViewHolder {

        private TextView text;

        public TextHolder(View v) {
            super(v);
            // The TextView is looked up once per inflated row and reused on every bind.
            text = (TextView) v.findViewById(R.id.content_tv);
        }
    }

}
