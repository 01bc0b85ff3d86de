package com.game.mrr.items;

public class Rod implements ShopItem {

	public String name;
	public int weight;
	public int value;
	public int condition;
	/**
	 * This default is always overwritten by the constructor, so a null image argument stays
	 * null.
	 */
	public String image = "";
	
	public Rod(String name, int weight, int value, int condition, String image){
		this.name = name;
		this.weight = weight;
		this.value = value;
		this.condition = condition;
		this.image = image;
	}
	
	public String getImage(){
		return image;
	}
	
	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getInfo() {
		StringBuilder sb = new StringBuilder();
		sb.append("вес: ").append(weight).append("кг.\r\n");
		// Integer division by 10 truncates: a condition of 999 shows as "99%".
		sb.append("состояние: ").append(condition/10).append("%");
		return sb.toString();
	}
}
