/*
 * Feeds a list of NamedItem entries into list rows that show a title, a URL and an image. Each row
 * view is reused through a ViewHolder stored in the view's tag.
 */
package galsavio.shiva_3d_live_wallpaper;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ItemListAdapter extends BaseAdapter {
	protected List<NamedItem> items;
	LayoutInflater inflater;
	Context context;
	Resources resources;
	@Override
	public Object getItem(int pos) {
	return getEntry(pos);
	}
	public ItemListAdapter(Context context,List<NamedItem> items,Resources resources){
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.context=context;
        this.resources=resources;
        }
	@Override
	public int getCount() {
			return items.size();
	}
	
	public NamedItem getEntry(int position){
        return items.get(position);
        }
	/**
	 * The item's id also serves as the drawable resource shown in its row.
	 */
	@Override
	public long getItemId(int position) {
		return items.get(position).getId();
	}

	/**
	 * A null convertView means there is no row to recycle, so the layout is inflated and its child
	 * views are cached in the tag; recycled rows skip the lookups. Text, colour and image are set
	 * on every call because a recycled row still shows its previous item.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		
		  if(convertView == null){
		   		holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_list_item, parent, false);
			holder.titleView =convertView.findViewById(R.id.title);
			holder.descriptionView = convertView.findViewById(R.id.description);
			holder.imageView=convertView.findViewById(R.id.img_car);
			convertView.setTag(holder);
		  }else{
			  holder=(ViewHolder)convertView.getTag();
		  }
		  NamedItem item = items.get(position);
		  holder.titleView.setText(item.getTitle());
		  holder.titleView.setTextColor(resources.getColor(R.color.GhostWhite));
		  holder.descriptionView.setText(item.getUrl());
		  holder.descriptionView.setTextColor(resources.getColor(R.color.GhostWhite));
		  holder.imageView.setImageResource(item.getId());
		return convertView;
	}
	private class ViewHolder {
		TextView titleView;
		TextView descriptionView;
		ImageView imageView;
	}
	
	
	
}
