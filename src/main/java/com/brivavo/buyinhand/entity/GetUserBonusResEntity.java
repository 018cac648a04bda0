/*
 * Adds the user's bonus list to BaseEntity with a plain getter and setter.
 */
package com.brivavo.buyinhand.entity;

import java.util.List;

/**
 * 获取用户红包实体
 * 
 * 
 */
public class GetUserBonusResEntity extends BaseEntity {
	private List<BonusEntity> bonus;

	public List<BonusEntity> getBonus() {
		return bonus;
	}

	public void setBonus(List<BonusEntity> bonus) {
		this.bonus = bonus;
	}
	
}
