/*
 * Holds an integer 2D position; setPos and addPos return this for chaining, and dist gives the
 * squared distance with no square root.
 */
package com.calvidor.donotkillyourbestfriend;

class Point2D { 
    public int x,y;

    Point2D (int x, int y) { setPos(x, y);  }
    
    public Point2D setPos(int newX, int newY) {
        x = newX; y = newY;
        return this;
    }

    protected int dist(Point2D loc) {
        int dx = loc.x - x, dy = loc.y - y;
        return dx*dx + dy*dy;
    }

    public Point2D addPos(Vec2D vel) {
        return(setPos(x + vel.dx, y + vel.dy));
    }
    
}
