/*
 * Empty class with no fields or methods; it holds nothing.
 */
package com.mobile.shree.stop.recharge.model;

public class ModelPlanMain {
}
