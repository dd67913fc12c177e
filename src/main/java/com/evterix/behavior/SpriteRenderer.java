/*
 * Draws a sprite's current animation frame and keeps that frame in step with the sprite's facing
 * and state. Each update sets the facing, either from the pad direction for the player or from the
 * sign of horizontal velocity for anything else. It then picks the animation whose key equals the
 * parent's State ordinal, chooses the frame for the elapsed time and fits it to the parent's
 * bounds. Blinking is handled in the same pass by switching opacity on and off. draw paints the
 * frame chosen by the last update, mirrored when facing left, so update must have run first.
 */
package com.evterix.behavior;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.evterix.framework.graphic.SpriteSelector;
import com.evterix.framework.input.Direction;
import com.evterix.framework.input.ButtonPad;
import com.evterix.framework.physics.BaseObject;
import com.evterix.framework.physics.UpdatePhase;
import com.evterix.framework.physics.Faction;
import com.evterix.framework.physics.PooledComponent;
import com.evterix.framework.physics.ObjectArray;
import com.evterix.framework.physics.State;
import com.evterix.framework.physics.Vector2;

public class SpriteRenderer extends PooledComponent
{
    /**
     * Animations keyed by State ordinal; kept in key order once update re-sorts them.
     */
    private ObjectArray animations;

    private SpriteSelector currentAnimation;

    private int originX;
    private int originY;
    private int animationIndex = 0;

    private boolean active;
    private float elapsed;

    /**
     * Set by addAnimation so the next update re-sorts before any lookup.
     */
    private boolean animationChanged;

    public boolean facingRight;

    private com.evterix.framework.graphic.AnimationFrame currentFrame;

    private float opacity;

    Paint paint = new Paint();

    public SpriteRenderer()
    {
        animations = new ObjectArray();

        reset();
        setPhase(UpdatePhase.PRE_DRAW.ordinal());
    }

    @Override
    public void reset()
    {
        originX = 0;
        originY = 0;
        active = true;
        animationIndex = 0;
        elapsed = 0.0F;
        currentAnimation = null;
        opacity = 1.0F;
        animationChanged = false;
        facingRight = true;

        // A reused component starts with no animations; addAnimation must be called again.
        animations.clear();
        animations.sort();
    }

    /**
     * Update the sprite's facing direction and animation frame (if any).
     */
    @Override
    public void update(float dt, BaseObject object)
    {
        // The parent must be a Sprite; any other type throws ClassCastException here.
        com.evterix.framework.physics.Sprite parent = (com.evterix.framework.physics.Sprite) object;
        Vector2 dxdy = parent.getVelocity();

        // The player turns with the held pad button, even while standing still; DOWN or NONE keep
        // the last facing.
        if (parent.faction == Faction.PLAYER)
        {
            if (ButtonPad.direction == Direction.RIGHT)
            {
                facingRight = true;
                parent.direction.set(1f, dxdy.y);
            } else if (ButtonPad.direction == Direction.LEFT)
            {
                facingRight = false;
                parent.direction.set(-1f, dxdy.y);
            }
        } else
        {
            // Zero horizontal velocity keeps the last facing.
            if (dxdy.x > 0F)
            {
                facingRight = true;
                parent.direction.set(1f, dxdy.y);
            } else if (dxdy.x < 0F)
            {
                facingRight = false;
                parent.direction.set(-1f, dxdy.y);
            }
        }

        State s2 = parent.getState();
        // A new state restarts the animation clock and drops the cached animation.
        setAnimationIndex(s2.ordinal());

        elapsed += dt;

        // get the animation and index
        ObjectArray anims = animations;
        int index = animationIndex;

        // update the list after animations were added
        if (animationChanged)
        {
            anims.sort();
            animationChanged = false;
        }

        // An index of -1 means no animation is wanted, and nothing below runs.
        if ((anims.size() > 0) && (index != -1))
        {
            // if an animation is expected and we don't have one then find it
            SpriteSelector selector = currentAnimation;
            if ((selector == null) && (index != -1))
            {
                // find the correct animation, falling back to the first one
                selector = getAnimation(index);
                // With no animation for this key, the one with the lowest key is used.
                if (selector == null)
                {
                    selector = currentAnimation = ((SpriteSelector) anims.get(0));
                } else
                {
                    currentAnimation = selector;
                }
            }
            com.evterix.framework.graphic.AnimationFrame newFrame;

            // if an animation is available then select the correct frame based on the elapsed time
            if ((newFrame = selector.frameAt(elapsed)) != null)
            {
                // Bounds are the parent's position and size truncated to ints: position (10.7,
                // 20.2), size 16 by 16 gives (10, 20, 26, 36).
                newFrame.grid.setBounds((int) parent.getPosition().x, (int) parent.getPosition().y, (int) parent.getPosition().x + (int) parent.width, (int) parent.getPosition().y + (int) parent.height);
                currentFrame = newFrame;
            }

            if (parent.blinkTime > 0f)
            {
                float v = parent.blinkTime;
                // blinkTime counts down by dt and opacity toggles every 0.15: blinkTime 0.4 gives 2,
                // visible; 0.2 gives 1, hidden. At zero or below opacity keeps its last value.
                int vf = (int) (v / 0.15f);
                int yka = vf % 2;
                opacity = (yka == 0) ? 1.0f : 0.0f;
                parent.blinkTime -= dt;
            }
        }
    }

    public final void setAnimationIndex(int index)
    {
        if (animationIndex != index)
        {
            // The new animation plays from its first frame.
            elapsed = 0F;
            animationIndex = index;
            currentAnimation = null;
        }
    }

    public final void addAnimation(SpriteSelector animation)
    {
        animations.add(animation);
        animationChanged = true;
    }

    public final SpriteSelector getAnimation(int key)
    {
        // Linear search by key; returns null when no animation has that key.
        return (SpriteSelector) animations.find(key);
    }

    public void draw(Canvas canvas)
    {
        // Zero opacity is the hidden half of a blink, so nothing is drawn this frame.
        if (opacity != 0.0f)
        {
            if (facingRight)
            {
                canvas.save();
                currentFrame.grid.onDraw(canvas);
                canvas.restore();
            } else
            {
                drawMirrored(canvas);
            }
        }
    }

    public void drawMirrored(Canvas canvas)
    {
        // Frames marked flipped are not drawn at all while facing left.
        if (!currentFrame.flipped)
        {
            canvas.save();

            Rect r = currentFrame.grid.getVisibleRect();
            // Mirrors about the left edge, and the offset moves the grid back into its own span.
            // With left 100 and width 32, x maps to 200 - x, so a grid shifted to 68..100 lands on
            // 100..132.
            canvas.scale(-1.0f, 1.0f, r.left, 0);
            currentFrame.grid.offset(-r.width(), 0);

            currentFrame.grid.onDraw(canvas);
            canvas.restore();
        }
    }
}
