/*
 * Shop fishing line with weight, length and image; its info text shows weight and length on two
 * lines.
 */
package com.game.mrr.items;

public class FishingLine implements ShopItem {
	public String name;
	public int weight;
	public int value;
	public int length;
	public String image;
	
	public FishingLine(String name, int weight, int value, int length, String image){
		this.name = name;
		this.weight = weight;
		this.value = value;
		this.length = length;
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
		// The two lines are joined with CRLF, so weight 3 and length 100 give "вес: 3кг." then
		// "длина: 100м.".
		sb.append("вес: ").append(weight).append("кг.\r\n");
		sb.append("длина: ").append(length).append("м.");
		return sb.toString();
	}
}
