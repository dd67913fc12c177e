package com.evterix.gamemario.entity;

import com.evterix.behavior.Listener;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.Sprite;

/*
 * General handler for power-up release events.
 */
class PowerUpHandler implements Listener {

	final QuestionBrick owner;

	PowerUpHandler(QuestionBrick brick) {
		this.owner = brick;
	}

	/**
	 * Branches are tested in order: bumped, then neither consumed nor triggered, then consumed,
	 * then triggered.
	 */
	@Override
	public void onFadeComplete(Sprite p) {
		owner.onFloor = false;
		if (this.owner.bumped) {
			// Spawn mushroom above the brick.
			MushroomEnemy mushroom = (MushroomEnemy) BaseObject.world.entityManager
					.obtainSprite(MushroomEnemy.class);
			// If no mushroom is obtained, nothing spawns but bumped is still cleared below. The
			// spawn sits 1.1 brick heights above, e.g. y 300 and height 40 gives 256.
			if (mushroom != null) {
				mushroom.spawn((int) this.owner.getPosition().x,
						(int) (this.owner.getPosition().y - this.owner.height
								* 1.1d));
				BaseObject.world.backLayer.add(mushroom);

			}

			this.owner.bumped = false;
		} else if (!this.owner.consumed && !this.owner.triggered) {
			// Spawn a goomba only once
			if (this.owner.unused) {
				Goomba goomba = (Goomba) BaseObject.world.entityManager
						.obtainSprite(Goomba.class);
				if (goomba != null) {
					goomba.place((int) this.owner.getPosition().x,
							(int) (this.owner.getPosition().y - this.owner.height));
					BaseObject.world.backLayer.add(goomba);
					goomba.kill();
				}
				// Cleared so this brick spawns a goomba at most once.
				this.owner.unused = false;
			}
		} else if (this.owner.consumed) {
			// spawn fire element
			Enemy fireItem = (Enemy) BaseObject.world.entityManager
					.obtainSprite(Enemy.class);
			// Neither consumed nor triggered is cleared here, so every completed fade spawns
			// another item.
			if (fireItem != null) {
				fireItem.spawn((int) this.owner.getPosition().x,
						(int) (this.owner.getPosition().y - this.owner.height
								* 1.1d), (int) this.owner.width,
						(int) this.owner.height);
				BaseObject.world.backLayer.add(fireItem);
			}
		} else if (this.owner.triggered) {
			// spawn fly element
			FlyingEnemy flyItem = (FlyingEnemy) BaseObject.world.entityManager
					.obtainSprite(FlyingEnemy.class);
			if (flyItem != null) {
				flyItem.spawn((int) this.owner.getPosition().x,
						(int) (this.owner.getPosition().y - this.owner.height
								* 1.1d), (int) this.owner.width,
						(int) this.owner.height);
				BaseObject.world.backLayer.add(flyItem);
			}
		}

	}

}
