/*
 * Lists the fields stored for each element as CoreField constants, all of TEXT type. getName gives
 * each constant's enum name, and the views use that name as their tag. Chained constructors set
 * two flags. The labelless flag makes PeriodicTable show a value without its label, and the
 * localized flag marks the field as localized. DATA_FIELDS holds every constant, while search and
 * test both use name, abbreviation and atomic number.
 */
package com.torrevio.mobile.chemistry;

import com.torrevio.mobile.LocalizableField;
import com.torrevio.mobile.datasource.CoreField;
import com.torrevio.mobile.datasource.FieldType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Enumerates useful fields, including which ones should be treated as a label (or value)
 * in testing and searching against data.
 */
public enum Field implements CoreField, LocalizableField
{
	/**
	 * A single true sets labelless only; localized defaults to false.
	 */
	abbreviation( true ),
	adiabatic_index,
	atomic_number( true ),
	atomic_radius,
	atomic_weight( true ),
	block,
	boiling_point,
	brinell_hardness,
	bulk_modulus,
	cas_number,
	collective_name,
	/**
	 * (false, true) means localized but still shown with a label.
	 */
	color( false, true ),
	covalent_radius,
	curie_point,
	decay_mode( false, true ),
	density,
	discovery_year,
	electrical_conductivity,
	electrical_type( false, true ),
	electron_affinity,
	electron_shell_configuration,
	electronegativity,
	fusion_heat,
	gas_atomic_multiplicities,
	element_group,
	half_life( false, true ),
	lifetime( false, true ),
	liquid_density,
	magnetic_type( false, true ),
	mass_magnetic_susceptibility,
	melting_point,
	mohs_hardness,
	molar_magnetic_susceptibility,
	molar_volume,
	/**
	 * The only field that is both labelless and localized.
	 */
	name( true, true ),
	neel_point,
	neutron_cross_section,
	neutron_mass_absorption,
	period,
	phase( false, true ),
	poisson_ratio,
	radioactive( false, true ),
	refractive_index,
	resistivity,
	shear_modulus,
	sound_speed,
	specific_heat,
	superconducting_point,
	thermal_conductivity,
	thermal_expansion,
	valence,
	van_der_waals_radius,
	vaporization_heat,
	vickers_hardness,
	volume_magnetic_susceptibility,
	young_modulus;

	/**
	 * values() follows declaration order, so reordering the constants reorders DATA_FIELDS.
	 */
	public static final List<Field> DATA_FIELDS = Collections.unmodifiableList( Arrays.asList( Field.values() ) );
	public static final List<Field> SEARCH_FIELDS = Collections.unmodifiableList( Arrays.asList( new Field[]{ Field.name, Field.abbreviation, Field.atomic_number } ) );
	public static final List<Field> TEST_FIELDS = Collections.unmodifiableList( Arrays.asList( new Field[]{ Field.name, Field.abbreviation, Field.atomic_number } ) );
	
	private boolean labelless;
	private boolean localized;
	
	/**
	 * Chains as () to (false) to (false, false), so plain constants are labelled and not
	 * localized.
	 */
	private Field()
	{
		this( false );
	}
	
	private Field( boolean labelless )
	{
		this( labelless, false );
	}
	
	private Field( boolean labelless, boolean localized )
	{
		this.labelless = labelless;
		this.localized = localized;
	}
	
	public String getName() { return toString(); }
	public boolean isLabelless() { return labelless; }
	public FieldType getType() { return FieldType.TEXT; }
	public boolean isLocalized() { return localized; }
}
