/*
 * Shows a list of Grid_Item cells, inflating a new main_grid_item view for each position rather
 * than reusing convertView. Each cell gets its name, the secondary text, a level image chosen from
 * leibie, and two alarm indicators decided by fixed string codes. The site indicator also blinks.
 * refresh_data swaps in a new list and calls notifyDataSetChanged so the grid redraws from it.
 */
package sict.basicClass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ac.galrazo.sysemapp.R;

import java.util.List;

public class GridAdapter extends BaseAdapter
{

	private LayoutInflater mInflater;
	private List<Grid_Item> gridItemList;

	public GridAdapter(Context c, List<Grid_Item> item)
	{
		mInflater = LayoutInflater.from(c);
		gridItemList = item;
	}

	public void refresh_data(List<Grid_Item> item)
	{
		this.gridItemList = item;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return gridItemList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return gridItemList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder = new ViewHolder();
		Grid_Item item = gridItemList.get(position);
			View view = mInflater.inflate(R.layout.main_grid_item, null);

			viewHolder.text_name = (TextView) view.findViewById(R.id.main_gd_item_name);
			viewHolder.text_shouyao = (TextView) view.findViewById(R.id.main_gd_item_shouyao);
			viewHolder.img_leibie = (ImageView) view.findViewById(R.id.main_item_level_img);
			viewHolder.m_sitealarm = (ImageView) view.findViewById(R.id.m_sitealarm);
			viewHolder.m_pollutantalarm = (ImageView) view.findViewById(R.id.m_pollutantalarm);

			viewHolder.text_name.setText(item.getText_name());
			viewHolder.text_shouyao.setText(item.getText_shouyao());
			// Levels 1 to 6 get their own image. 0, the Grid_Item default, and any other value
			// fall to level_0.
			switch(item.getLeibie())
			{
				case 1:
					viewHolder.img_leibie.setImageResource(R.drawable.main_item_level_1);
					break;
				case 2:
					viewHolder.img_leibie.setImageResource(R.drawable.main_item_level_2);
					break;
				case 3:
					viewHolder.img_leibie.setImageResource(R.drawable.main_item_level_3);
					break;
				case 4:
					viewHolder.img_leibie.setImageResource(R.drawable.main_item_level_4);
					break;
				case 5:
					viewHolder.img_leibie.setImageResource(R.drawable.main_item_level_5);
					break;
				case 6:
					viewHolder.img_leibie.setImageResource(R.drawable.main_item_level_6);
					break;
				default:
					viewHolder.img_leibie.setImageResource(R.drawable.main_item_level_0);
					break;
			}
			// Sitealarm must be non-null here, since equals is called on it directly. " " and
			// "nor" leave the indicator as the layout defines it. Any other value makes it visible
			// and blinking, and only "red" and "yel" change its image.
			if(!(item.getSitealarm().equals(" ")))
			{
				if(!(item.getSitealarm().equals("nor")))
				{
					if(item.getSitealarm().equals("red"))
					{
						viewHolder.m_sitealarm.setImageResource(R.drawable.main_item_pilot_red);
					}else if(item.getSitealarm().equals("yel"))
					{
						viewHolder.m_sitealarm.setImageResource(R.drawable.main_item_pilot_yellow);
					}
					// Fades from 0.1 to full opacity in 300 ms and back again, repeating forever,
					// so one blink takes 600 ms.
					AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
					alphaAnimation.setDuration(300);// 设置动画持续时间，毫秒
					// 设定动画重复执行
					alphaAnimation.setRepeatCount(Animation.INFINITE);
					// 设定动画重复的模式为反向执行：
					// 连续执行时，奇数次为正向执行，偶数次为反向执行。
					alphaAnimation.setRepeatMode(Animation.REVERSE);
					viewHolder.m_sitealarm.setAnimation(alphaAnimation);
					alphaAnimation.start();
					viewHolder.m_sitealarm.setVisibility(View.VISIBLE);
				}
			}
			// Pollutantalarm must also be non-null. " " and "trn" leave the indicator untouched.
			// "red", "yel" and "grn" pick its image, and any other code shows it with the layout's
			// image and no animation.
			if(!(item.getPollutantalarm().equals(" ")))
			{
				if(!item.getPollutantalarm().equals("trn"))
				{
					if(item.getPollutantalarm().equals("red"))
					{
						viewHolder.m_pollutantalarm.setImageResource(R.drawable.main_item_pilot_f_red);
					}else if(item.getPollutantalarm().equals("yel"))
					{
						viewHolder.m_pollutantalarm.setImageResource(R.drawable.main_item_pilot_f_yel);
					}else if(item.getPollutantalarm().equals("grn"))
					{
						viewHolder.m_pollutantalarm.setImageResource(R.drawable.main_item_pilot_f_grn);
					}
					viewHolder.m_pollutantalarm.setVisibility(View.VISIBLE);
				}
			}

			// The holder is attached, though this getView never reads convertView back.
			view.setTag(viewHolder);
			return view;

	}

	static class ViewHolder
	{
		public TextView text_name;
		public TextView text_shouyao;
		public ImageView img_leibie;
		public ImageView m_sitealarm;
		public ImageView m_pollutantalarm;
	}
}
