/*
 * Lists year strings for a picker screen and returns the choice to the Activity that launched it.
 * Row 0 shows its string unchanged, and later rows get "年" appended. Tapping a row finishes the
 * hosting Activity with RESULT_OK and an Intent: row 0 carries allTill = true, and other rows
 * carry the year parsed as an int under "year".
 */
package com.torravel.tian.recordfarming.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.torravel.tian.R;

import java.util.List;

public class YearsAdapter extends RecyclerView.Adapter<YearsAdapter.MyViewHolder> {

    private List<String> years;
    private Context context;
    private LayoutInflater inflater;

    public YearsAdapter(Context context, List<String> years) {
        this.years = years;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        if(years == null) return 0;
        return years.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Reuses the till-type row layout, which is why the holder binds till_type_textview.
        View view = inflater.inflate(R.layout.list_till_type_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Example: "2019" at position 1 shows "2019年", while the entry at position 0 is shown as
        // stored.
        if(position > 0) holder.yearTextView.setText(years.get(position)+"年");
        else holder.yearTextView.setText(years.get(position));
        if(position == getItemCount() - 1){
            holder.divider.setVisibility(View.GONE);
            holder.dividerLast.setVisibility(View.VISIBLE);
        }else{
            holder.divider.setVisibility(View.VISIBLE);
            holder.dividerLast.setVisibility(View.GONE);
        }
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // context must be an Activity, or the casts below throw ClassCastException; the
                // screen closes with no transition animation.
                Intent intent = new Intent();
                // Entries after the first must be numeric, since parseInt throws
                // NumberFormatException otherwise and nothing here catches it.
                if(position > 0) intent.putExtra("year",Integer.parseInt(years.get(position)));
                else intent.putExtra("allTill",true);
                ((Activity)context).setResult(Activity.RESULT_OK,intent);
                ((Activity) context).finish();
                ((Activity)context).overridePendingTransition(0, 0);
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        View rootView;
        @Bind(R.id.till_type_textview)
        TextView yearTextView;
        @Bind(R.id.divide_line)
        View divider;
        @Bind(R.id.divide_line_last)
        View dividerLast;

        public MyViewHolder(View view ){
            super(view);
            rootView = view;
            ButterKnife.bind(this,view);
        }
    }

}
