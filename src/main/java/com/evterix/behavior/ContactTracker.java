package com.evterix.behavior;

import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.PooledComponent;
import com.evterix.framework.physics.Sprite;
import com.evterix.framework.physics.UpdatePhase;
import com.evterix.framework.physics.Vector2;
import com.evterix.framework.system.ContactManager;
import com.evterix.framework.pool.FixedSizeArray;

/**
 * Builds a circle enclosing two sets of hitboxes and hands it to the contact manager
 * for contact checks each frame.
 */

public class ContactTracker extends PooledComponent {

    private FixedSizeArray fixtureA;
    private FixedSizeArray fixtureB;
    private CircleShape contacts;

    public ContactTracker() {
        this.contacts = new CircleShape(0, 0, 0);
        setPhase(UpdatePhase.FRAME_END.ordinal());
        // reset dereferences contacts, so contacts must exist before this call.
        reset();
    }

    @Override
    public void reset() {
        // The arrays passed to setFixtures are only dropped; the sprites that share them keep them.
        fixtureA = null;
        fixtureB = null;
        contacts.setCenter(Vector2.ZERO);
        contacts.setRadius(0);
    }

    @Override
    public void update(float dt, BaseObject obj) {
        Sprite p = (Sprite)obj;

        if (p.onWall) {
            return;
        }
        ContactManager cm = world.contactManager;

        // Tracking is skipped while the radius is zero, as it is right after reset.
        if (cm != null && contacts.getRadius() > 0) {
            cm.trackContacts(p, contacts, fixtureA, fixtureB);
        }
    }

    /**
     * Sets the two fixture sets to track and rebuilds the enclosing circle.
     */

    public void setFixtures(FixedSizeArray a, FixedSizeArray b) {
        // An identical pair of references skips the rebuild, so changes made in place are not
        // re-read. Either array may be null and is then skipped.
        if (this.fixtureB == b && this.fixtureA == a) {
            return;
        }
        this.fixtureA = a;
        this.fixtureB = b;

        contacts.reset();
        if (fixtureA != null) {
            for (int i = 0, size = fixtureA.size(); i < size; i++) {
                contacts.onHit((Hitbox)this.fixtureA.get(i));
            }
        }
        if (fixtureB != null) {
            for (int i = 0, size = fixtureB.size(); i < size; i++) {
                contacts.onHit((Hitbox)this.fixtureB.get(i));
            }
        }

    }
}
