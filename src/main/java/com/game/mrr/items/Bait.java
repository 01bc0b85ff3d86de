/*
 * Shop bait item holding a name, value, count and image path; its info text shows only the count.
 */
package com.game.mrr.items;

public class Bait implements ShopItem {
	public String name;
	public int value;
	public int count;
	public String image;
	
	public Bait(String name, int value, int count, String image){
		this.name = name;
		this.value = value;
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
		// A count of 5 gives "количество: 5шт.".
		sb.append("количество: ").append(count).append("шт.");
		return sb.toString();
	}
}
