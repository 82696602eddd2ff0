/*
 * Holds what one grid cell in GridAdapter shows: a name, the text_shouyao text, which defaults to
 * "-", a level, which defaults to 0 and is shown as level_0, a site id, and two alarm codes. The
 * four-argument constructor leaves both alarm codes null, so setSitealarm and setPollutantalarm
 * must be called before GridAdapter renders the item.
 */
package sict.basicClass;

public class Grid_Item
{

	// 文本内容
	private String text_name;
	// 首要污染物
	private String text_shouyao = "-";
	// 等级
	private int leibie = 0;

	private String site_id;

	/**
	 * Code for the site indicator. GridAdapter acts on " ", "nor", "red" and "yel".
	 */
	private String Sitealarm;
	
	/**
	 * Code for the pollutant indicator. GridAdapter acts on " ", "trn", "red", "yel" and "grn".
	 */
	private String Pollutantalarm;

	public Grid_Item()
	{

	}

	public Grid_Item(String text_name, String text_shouyao, int text_leibie,
			String site_id)
	{
		this.setText_name(text_name);
		this.setText_shouyao(text_shouyao);
		this.setLeibie(text_leibie);
		this.setSite_id(site_id);
	}

	public String getText_name()
	{
		return text_name;
	}

	public void setText_name(String text_name)
	{
		this.text_name = text_name;
	}

	public String getText_shouyao()
	{
		return text_shouyao;
	}

	public void setText_shouyao(String text_shouyao)
	{
		this.text_shouyao = text_shouyao;
	}

	public int getLeibie()
	{
		return leibie;
	}

	public void setLeibie(int text_leibie)
	{
		this.leibie = text_leibie;
	}

	public String getSite_id()
	{
		return site_id;
	}

	public void setSite_id(String site_id)
	{
		this.site_id = site_id;
	}

	public String getSitealarm()
	{
		return Sitealarm;
	}

	public void setSitealarm(String sitealarm)
	{
		Sitealarm = sitealarm;
	}

	public String getPollutantalarm()
	{
		return Pollutantalarm;
	}

	public void setPollutantalarm(String pollutantalarm)
	{
		Pollutantalarm = pollutantalarm;
	}

}
