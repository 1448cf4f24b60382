/*
 * Feeds an ExpandableListView with string group titles and string children. Group titles come from
 * a list, and each title's children come from a map keyed by that title. getChild and
 * getChildrenCount therefore turn a group position into its title first and then into the map
 * entry. The two view methods inflate list_item or list_group only when no recycled view is
 * offered, and they set a Nunito typeface loaded from assets on the label.
 */
package com.elsazo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import mellero.monish.clinchingapp.R;

public class ExpandableListAdapterss extends BaseExpandableListAdapter {

    private Context _context;
    private List<String> _listDataHeader; // header titles
    // child data in format of header title, child title
    private HashMap<String, List<String>> _listDataChild;

    /**
     * Typefaces are loaded when a view of each kind is first inflated; recycled views reuse them
     * instead of reading the asset again.
     */
    Typeface Font,FontBold;

    public ExpandableListAdapterss(Context context, List<String> listDataHeader,
                                  HashMap<String, List<String>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Every header title must be a key in the map, because a missing key makes HashMap.get
        // return null and this line throws NullPointerException. Headers with equal titles share
        // one child list.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions and hasStableIds returns false, so the list view cannot follow
        // items across data changes by id.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        String childText = (String) getChild(groupPosition, childPosition);
        TextView txtListChild;


        // A recycled child view was built by an earlier pass through this branch, which already
        // set Font, so the else branch can apply it.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Font = Typeface.createFromAsset(this._context.getAssets(), "Nunito-Regular.ttf");
            convertView = infalInflater.inflate(R.layout.list_item, null);
            txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
            txtListChild.setTypeface(Font);
            txtListChild.setText(childText);

        }

        else {
            txtListChild = (TextView) convertView.findViewById(R.id.lblListItem);
            txtListChild.setTypeface(Font);
            txtListChild.setText(childText);
        }




        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the same title-to-list lookup as getChild, so the count and the children agree as
        // long as the map is unchanged between calls.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String headerTitle = (String) getGroup(groupPosition);
        TextView lblListHeader;
        // Follows the same recycle pattern as getChildView, using the bold face and the list_group
        // layout.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            FontBold = Typeface.createFromAsset(this._context.getAssets(), "Nunito-Bold.ttf");
            convertView = infalInflater.inflate(R.layout.list_group, null);

            lblListHeader = (TextView) convertView
                    .findViewById(R.id.lblListHeader);
            lblListHeader.setTypeface(FontBold);
            lblListHeader.setText(headerTitle);
        }
        else
            {
            lblListHeader = (TextView) convertView
                    .findViewById(R.id.lblListHeader);
            lblListHeader.setTypeface(FontBold);
            lblListHeader.setText(headerTitle);
        }



        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child click listeners receive taps on every child.
        return true;
    }
}
