/*
 * Shop reel with power, level, condition and image; its info text shows power and condition as
 * percentages.
 */
package com.game.mrr.items;

public class Reel implements ShopItem {
	public String name;
	public int power;
	public int level;
	public int condition;
	public String image;
	
	public Reel(String name, int power, int level, int condition, String image){
		this.name = name;
		this.power = power;
		this.level = level;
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
		sb.append("мощность: ").append(power).append("%\r\n");
		// Condition is divided by 10 with integer division, so 755 shows "75%", while power is
		// shown unchanged.
		sb.append("состояние: ").append(condition/10).append("%");
		return sb.toString();
	}
}
