/*
 * Supplies Category items to a list-style view, reusing recycled row views and filling each row's
 * title, description and icon. Picasso loads the icon from the category's filepath in the
 * background, showing a progress placeholder until it arrives and an error image if loading fails.
 */
package com.renvidor.aps.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvidor.aps.Model.Category;
import com.renvidor.aps.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CategoryAdapter extends BaseAdapter
{
    private LayoutInflater layoutInflater;
    private Context context;

    /**
     * Holds the caller's list by reference, so count, items and ids always reflect that same list.
     */
    private ArrayList<Category> categoryArrayList;

    public CategoryAdapter(ArrayList<Category> categoryArrayList, Context context)
    {
        this.context = context;
        this.categoryArrayList = categoryArrayList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount()
    {
        return categoryArrayList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return categoryArrayList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The row id is the category's own id rather than its position, so a row stays tied to its
        // category.
        return categoryArrayList.get(i).id;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup)
    {
        // Inflates only when no recycled row is handed in. Passing false keeps the new row
        // unattached, because the list attaches it itself.
        if (convertView == null)
        {
            convertView = layoutInflater.inflate(R.layout.custom_category, viewGroup, false);
        }

        TextView tvTitle = convertView.findViewById(R.id.tv_custom_category_title);
        TextView tvDisc = convertView.findViewById(R.id.tv_custom_category_disc);
        ImageView ivIcon = convertView.findViewById(R.id.iv_custom_category_icon);

        // Every field is rewritten on each call, because a recycled row still holds the previous
        // item's text and image.
        Category category = categoryArrayList.get(i);
        tvTitle.setText(category.catName);
        tvDisc.setText(category.catDesc);

        Picasso.with(context).load(category.filepath)
                .placeholder(R.drawable.progress_animation).error(R.drawable.error_image).into(ivIcon);

        return convertView;
    }
}
