package syrodor.vladmin;

import syrodor.util.ObservableProperties;

import java.util.Properties;

/**
 * One species of a problem: its name, state, thermodynamic values and colour, kept as properties
 * so that every change is reported to the problem model.
 */
public final class ProblemSource extends ObservableProperties {

	/**
	 * Copies every key of props; numbers keep the types the species file loader gives them.
	 */
	public ProblemSource( Properties props ) {
		super( props );
	}

	/**
	 * The copy has its own listener list, so changes to it are not reported to this source's
	 * listeners.
	 */
	public final Object clone() {
		return new ProblemSource( this );
	}

	/**
	 * Reads numbers as text too, so table columns show them.
	 */
	public final String getProperty( String key, String defaultValue ) {
		Object value = get( key );
		return ( value == null ) ? defaultValue : value.toString();
	}

	public final String getName() {
		return (String)get( "name" );
	}

	/**
	 * A species without a state is aqueous.
	 */
	public final String getState() {
		return (String)getWithDefault( "state", "aq" );
	}

	public final Double getEnthalpy() {
		return (Double)getWithDefault( "enthalpy", new Double( 0 ) );
	}

	public final Double getEntropy() {
		return (Double)getWithDefault( "entropy", new Double( 0 ) );
	}

	public final Double getSpecificHeat() {
		return (Double)getWithDefault( "specificHeat", new Double( 0 ) );
	}

	public final Integer getCharge() {
		return (Integer)getWithDefault( "charge", new Integer( 0 ) );
	}

	public final Double getMolecularWeight() {
		return (Double)getWithDefault( "molecularWeight", new Double( 0 ) );
	}

	/**
	 * Hue of the species' colour, 0 to 360.
	 */
	public final Integer getHue() {
		return (Integer)getWithDefault( "hue", new Integer( 0 ) );
	}

	public final void setHue( Integer hue ) {
		put( "hue", hue );
	}

	/**
	 * Saturation of the species' colour, 0 to 100.
	 */
	public final Integer getSaturation() {
		return (Integer)getWithDefault( "saturation", new Integer( 0 ) );
	}

	public final void setSaturation( Integer saturation ) {
		put( "saturation", saturation );
	}

	/**
	 * Value (brightness) of the species' colour, 0 to 100.
	 */
	public final Integer getValue() {
		return (Integer)getWithDefault( "value", new Integer( 0 ) );
	}

	public final void setValue( Integer value ) {
		put( "value", value );
	}

	public final Double getColorConcentration() {
		return (Double)getWithDefault( "colorConcentration", new Double( 0 ) );
	}

	/**
	 * The name, as lists and drop-downs show it.
	 */
	public final String toString() {
		return getName();
	}
}
