package com.evterix.gamemario.entity;

import com.evterix.behavior.Listener;
import com.evterix.framework.physics.Sprite;

class EnemyKillListener implements Listener {
	final BaseEnemy e;

	EnemyKillListener(BaseEnemy baseEnemy) {
		e = baseEnemy;
	}

	@Override
	public  void onFadeComplete(Sprite sprite) {

		// Dies only when hitPoints have dropped to zero or below. Otherwise the enemy stays squashed.
		if (e.hitPoints <= 0){
			e.die();
		}
	}

}
