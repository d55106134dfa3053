/*
 * Lists ScriptLog entries, showing each one's size and name. In manage mode each row shows a
 * checkbox; otherwise it shows an arrow. Toggling a checkbox writes the new state back into that
 * ScriptLog's select flag in the caller's list, which is held by reference. setManage only stores
 * the flag, which getView reads each time it binds a row.
 */
package com.ds.daisi.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ds.daisi.AppContext;
import com.ds.daisi.R;
import com.ds.daisi.entity.ScriptLog;
import com.ds.daisi.log.CommonLog;

import java.util.ArrayList;

public class ScriptLogListViewAdapter extends BaseAdapter {
	private CommonLog commonLog = new CommonLog();
	private Context context;
	private LayoutInflater layoutInflater;
	private ArrayList<ScriptLog> scriptLogList;
	/**
	 * When true, rows show a checkbox instead of the arrow. Changing it takes effect only on the
	 * next getView call for each row.
	 */
	private boolean isManage;
	private AppContext appContext;

	public ScriptLogListViewAdapter(Context context, ArrayList<ScriptLog> scriptLogList) {
		this.context = context;
		// Casting the application context requires the app's Application class to be AppContext;
		// otherwise this throws ClassCastException.
		appContext = (AppContext) context.getApplicationContext();
		this.scriptLogList = scriptLogList;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return scriptLogList.size();
	}

	@Override
	public Object getItem(int position) {
		return scriptLogList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.litview_item_scriptlog, null);
			viewHolder = new ViewHolder();
			viewHolder.tvSize = (TextView) convertView.findViewById(R.id.tv_listviewitem_scriptlog_size);
			viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_listviewitem_scriptlog_name);
			viewHolder.cbSelect = (CheckBox) convertView.findViewById(R.id.cb_listviewitem_scriptlog_select);
			viewHolder.imgArrow = (ImageView) convertView.findViewById(R.id.img_listviewitem_scriptlog_select);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ScriptLog scriptLog = scriptLogList.get(position);
		// Visibility is set on every bind because a recycled row may still carry the other mode's
		// state.
		if (isManage) {
			viewHolder.cbSelect.setVisibility(View.VISIBLE);
			viewHolder.imgArrow.setVisibility(View.GONE);
		} else {
			viewHolder.cbSelect.setVisibility(View.GONE);
			viewHolder.imgArrow.setVisibility(View.VISIBLE);
		}
		viewHolder.tvSize.setText(scriptLog.getSize());
		viewHolder.tvName.setText(scriptLog.getName());
		// The listener must be replaced before setChecked. Suppose a row recycled from position 3
		// is now bound to position 7. If setChecked ran first, position 3's old listener would
		// fire and copy position 7's state into item 3. In this order, the new listener simply
		// writes item 7's own value back.
		viewHolder.cbSelect.setOnCheckedChangeListener(new OnCheckedChangeListener(position));
		viewHolder.cbSelect.setChecked(scriptLog.isSelect());
		return convertView;
	}

	static class ViewHolder {
		TextView tvSize;
		TextView tvName;
		CheckBox cbSelect;
		ImageView imgArrow;
	}

	/**
	 * Captures the row's position at bind time and uses it as an index into scriptLogList when the
	 * checkbox changes.
	 */
	private class OnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		private int position;

		public OnCheckedChangeListener(int position) {
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			scriptLogList.get(position).setSelect(isChecked);
		}
	}

	public boolean isManage() {
		return isManage;
	}

	/**
	 * Does not call notifyDataSetChanged, so visible rows switch mode only once they are redrawn.
	 */
	public void setManage(boolean isManage) {
		this.isManage = isManage;
	}
}
