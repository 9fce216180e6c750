#!/bin/sh
# Starts the Notes client stand-in: writes config.ini for the bundles of the runtime folder
# (runtime/target/plugins, and the jars named in BUNDLES) and launches Equinox with it.
# Arguments go on to Equinox and the application: request files to deliver, or -application ID.
# AREA names the folder of the configuration and the workspace; JAVA_OPTS go to java.
# The exit code is the application's.
ROOT=$(cd "$(dirname "$0")/.." && pwd)
PLUGINS=$ROOT/runtime/target/plugins
AREA=${AREA:-$ROOT/runtime/target/area}
mkdir -p "$AREA/configuration"
AREA=$(cd "$AREA" && pwd)
{
	printf 'osgi.bundles='
	sep=
	for jar in "$PLUGINS"/*.jar $BUNDLES; do
		jar=$(cd "$(dirname "$jar")" && pwd)/$(basename "$jar")
		case $(basename "$jar") in
			org.eclipse.osgi-*|org.eclipse.equinox.launcher-*) continue ;;
			org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) level=@2:start ;;
			org.eclipse.core.runtime-*) level=@4:start ;;
			*) level= ;;
		esac
		printf '%sreference:file:%s%s' "$sep" "$jar" "$level"
		sep=,
	done
	echo
	echo "osgi.bundles.defaultStartLevel=4"
	echo "eclipse.application=notes.client.standin.application"
	echo "osgi.instance.area=$AREA/workspace"
	echo "osgi.user.area=$AREA/user"
	echo "osgi.clean=true"
	echo "eclipse.consoleLog=true"
} > "$AREA/configuration/config.ini"
exec java $JAVA_OPTS -Dosgi.framework="file:$(ls "$PLUGINS"/org.eclipse.osgi-*.jar)" \
	-jar "$(ls "$PLUGINS"/org.eclipse.equinox.launcher-*.jar)" \
	-install "$AREA" -configuration "$AREA/configuration" -consoleLog "$@"
