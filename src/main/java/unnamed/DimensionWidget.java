/*
 * A widget whose dimension type is horizontal when its container is a RootWidget and vertical
 * otherwise.
 */
package unnamed;

public class DimensionWidget extends ConstraintWidget {
	public int measured;

	public DimensionWidget(Container container) {
		super(container);
		if (container instanceof RootWidget) {
			this.type = ConstraintWidget
					.DimensionType.HORIZONTAL_DIMENSION;
		} else {
			this.type = ConstraintWidget
					.DimensionType.VERTICAL_DIMENSION;
		}
	}

	@Override
	public void resolve(int i) {
		// The resolved flag makes this run once; later calls are ignored, so each dependency gets
		// update at most one time.
		if (!this.resolved) {
			this.resolved = true;
			this.value = i;
			for (Constraint constraint : this.dependencies) {
				constraint.update(constraint);
			}
		}
	}
}
