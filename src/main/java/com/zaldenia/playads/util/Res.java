/*
 * Resolves resources by their string names at runtime instead of through generated R constants.
 * Every lookup goes through getResIdByName, which asks the context's Resources for an identifier
 * in the context's own package. The inflate, findViewById and animation helpers pass those ids to
 * the usual Android calls.
 */
package com.zaldenia.playads.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.droidparts.util.ui.ViewUtils;

public class Res {

	public static final <T extends View> T inflate(final Context ctx, final String name) {
		// The cast is unchecked, so a mismatch with T surfaces as a ClassCastException where the
		// result is assigned.
		return (T) LayoutInflater.from(ctx).inflate(Res.layout(ctx, name), null);

	}

	public static final <T extends View> T findViewById(final Activity act, final String id) {
		return ViewUtils.<T> findViewById(act, Res.id(act, id));
	}

	public static final <T extends View> T findViewById(final View view, final String id) {
		// Resolves the id in the package of the view's own context.
		return (T) (view.findViewById(id(view.getContext(), id)));
	}

	public static Animation animation(final Context ctx, final String name) {
		return AnimationUtils.loadAnimation(ctx, anim(ctx, name));
	}

	public static int id(final Context ctx, final String name) {
		return getResIdByName(ctx, "id", name);
	}

	public static int integer(final Context ctx, final String name) {
		return getResIdByName(ctx, "integer", name);
	}

	public static int string(final Context ctx, final String name) {
		return getResIdByName(ctx, "string", name);
	}

	public static int dimen(final Context ctx, final String name) {
		return getResIdByName(ctx, "dimen", name);
	}

	public static int color(final Context ctx, final String name) {
		return getResIdByName(ctx, "color", name);
	}

	public static int drawable(final Context ctx, final String name) {
		return getResIdByName(ctx, "drawable", name);
	}

	public static int layout(final Context ctx, final String name) {
		return getResIdByName(ctx, "layout", name);
	}

	public static int raw(final Context ctx, final String name) {
		return getResIdByName(ctx, "raw", name);
	}

	private static int anim(final Context ctx, final String name) {
		return getResIdByName(ctx, "anim", name);
	}

	private static int getResIdByName(final Context ctx, final String type, final String name) {
		// getIdentifier returns 0 when no resource of that type and name exists. Callers then get
		// 0 rather than an exception, and inflate or loadAnimation fails on it.
		return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
	}

	private Res() {
	}

}
