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
	 * Branches are tested in order: hasMushroom, then neither hasFireItem nor hasFlyItem, then hasFireItem,
	 * then hasFlyItem.
	 */
	@Override
	public void onFadeComplete(Sprite p) {
		owner.onFloor = false;
		if (this.owner.hasMushroom) {
			// Spawn mushroom above the brick.
			MushroomItem mushroom = (MushroomItem) BaseObject.world.entityManager
					.obtainSprite(MushroomItem.class);
			// If no mushroom is obtained, nothing spawns but hasMushroom is still cleared below. The
			// spawn sits 1.1 brick heights above, e.g. y 300 and height 40 gives 256.
			if (mushroom != null) {
				mushroom.spawn((int) this.owner.getPosition().x,
						(int) (this.owner.getPosition().y - this.owner.height
								* 1.1d));
				BaseObject.world.backLayer.add(mushroom);

			}

			this.owner.hasMushroom = false;
		} else if (!this.owner.hasFireItem && !this.owner.hasFlyItem) {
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
		} else if (this.owner.hasFireItem) {
			// spawn fire element
			FireItem fireItem = (FireItem) BaseObject.world.entityManager
					.obtainSprite(FireItem.class);
			// Neither hasFireItem nor hasFlyItem is cleared here, so every completed fade spawns
			// another item.
			if (fireItem != null) {
				fireItem.spawn((int) this.owner.getPosition().x,
						(int) (this.owner.getPosition().y - this.owner.height
								* 1.1d), (int) this.owner.width,
						(int) this.owner.height);
				BaseObject.world.backLayer.add(fireItem);
			}
		} else if (this.owner.hasFlyItem) {
			// spawn fly element
			FlyItem flyItem = (FlyItem) BaseObject.world.entityManager
					.obtainSprite(FlyItem.class);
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
