/*
 * Shop hook item; value and weight are stored, but the info text shows only the count.
 */
package com.game.mrr.items;

public class Hook implements ShopItem {
	public String name;
	public int value;
	public int weight;
	public int count;
	public String image;
	
	public Hook(String name, int value, int weight, int count, String image){
		this.name = name;
		this.value = value;
		this.weight = weight;
		this.count = count;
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
		// A count of 20 gives "количество: 20шт.", with no space before the unit.
		sb.append("количество: ").append(count).append("шт.");
		return sb.toString();
	}
}
