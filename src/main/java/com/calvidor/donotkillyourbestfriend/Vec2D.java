/*
 * Integer 2D vector whose set, add, subtract and multiply methods change this instance and return
 * it for chaining, while copy makes an independent one.
 */
package com.calvidor.donotkillyourbestfriend;

public class Vec2D {
	public int dx;
	public int dy;

	Vec2D(int dx, int dy) {
		this.setVec(dx, dy);
	}
	
	/**
	 * Points from pointA to pointB: A (1,2) and B (4,6) give (3,4).
	 */
	Vec2D(Point2D pointA, Point2D pointB) {
		this.setVec(pointB.x - pointA.x, pointB.y - pointA.y);
	}
	
	public Vec2D setVec(int dx, int dy) {
		this.dx = dx;
		this.dy = dy;
		return this;
	}
	
	public Vec2D setVec(Vec2D vecToCopy) {
		return (this.setVec(vecToCopy.dx, vecToCopy.dy));
	}
	
	public int mag() {
		return (0);
	}
	
	/**
	 * Mutates this vector: (3,4) plus (1,2) leaves this at (4,6); call copy first to keep the
	 * original.
	 */
	public Vec2D addVec(Vec2D VecToAdd) {
		return (this.setVec(this.dx + VecToAdd.dx, this.dy + VecToAdd.dy));
	}
	
	public Vec2D subVec(Vec2D VecToSub) {
		return (this.setVec(this.dx - VecToSub.dx, this.dy - VecToSub.dy));
	}
	
	public Vec2D specialSubVec(Vec2D VecToSub) {
		return (this.setVec(this.dx - VecToSub.dx, this.dy - VecToSub.dy));
	}
	
	public Vec2D unitVec() {
		int mag = this.mag();
		return (this.setVec(this.dx / mag, this.dy / mag));
	}
	
	public Vec2D mulVec(int coeff) {
		return (this.setVec(this.dx * coeff, this.dy * coeff));
	}
	
	public int dotProd(Vec2D v_rightHandSide) {
		return (this.dx * v_rightHandSide.dx + this.dy * v_rightHandSide.dy);
	}
	
	public Vec2D copy() {
		return (new Vec2D(this.dx, this.dy));
	}
}
