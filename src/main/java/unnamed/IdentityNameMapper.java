/*
 * Maps every name to itself and returns the given string unchanged.
 */
package unnamed;

/**
 * Identity name mapper.
 */
public class IdentityNameMapper implements NameMapper {
	public final String map(String name) {
		return name;
	}
}
