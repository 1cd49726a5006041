package com.torrevio.mobile.chemistry;

/**
 * Constant names must match the stored collective_name strings exactly, because PeriodicTable
 * looks them up with valueOf.
 */
public enum CollectiveName
{
	/**
	 * ARGB values, all fully opaque.
	 */
	AlkaliMetal( 0xFFE7BE9C ),
	AlkalineEarthMetal( 0xFFE7E395 ),
	Actinoid( 0xFFEFD0F7 ),
	Lanthanoid( 0xFFFFCFEF ),
	NobleGas( 0xFFEFE3AE ),
	OtherNonMetal( 0xFFB6EBBD ),
	TransitionMetal( 0xFFA5DCEF ),
	PostTransitionMetal( 0xFFB5C4FF ),
	Unknown( 0xFFE8EBE8 );
	
	// The color of the resulting element.
	private int color;
	
	private CollectiveName( int color )
	{
		this.color = color;
	}

	/**
	 * Returns the color in form of Android color code, including the 0xFF modifier.
	 */
	public int getColor() { return color; }
}
