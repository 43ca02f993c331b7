/*
 * One row of the file browser list, a label and an icon, ordered by label with String.compareTo,
 * so sorting is case-sensitive and "B" comes before "a".
 */
package com.work.zhibao.domain;

import android.graphics.drawable.Drawable;

/**
 * 文件浏览器中的一行: 图标和文字, 按文字排序
 */
public class IconifiedText implements Comparable<IconifiedText> {
	private String text;
	private Drawable icon;

	public IconifiedText(String text, Drawable icon) {
		this.text = text;
		this.icon = icon;
	}

	public String getText() {
		return text;
	}

	public Drawable getIcon() {
		return icon;
	}

	@Override
	public int compareTo(IconifiedText other) {
		return text.compareTo(other.getText());
	}
}
