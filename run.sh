#!/bin/sh
# Starts the built program (mvn package first); arguments go to the launcher, e.g. -clearPersistedState.
cd "$(dirname "$0")/app/target/app" || exit 1
b=
for f in plugins/*; do
  n=${f#plugins/}
  case $n in
    org.eclipse.osgi-[0-9]*) fw=$n; continue ;;
    org.apache.felix.scr-*|org.eclipse.equinox.common-*|org.eclipse.equinox.event-*) n=$n@2:start ;;
    org.eclipse.core.runtime-*) n=$n@start ;;
  esac
  b="$b${b:+,}reference:file:$n"
done
# the registry cache would keep the plugin.xml of an earlier build of the same version
rm -rf configuration && mkdir configuration
cat > configuration/config.ini <<EOT
osgi.framework=file:plugins/$fw
osgi.bundles=$b
osgi.bundles.defaultStartLevel=4
eclipse.application=jalleZo.ui.application
eclipse.product=jalleZo.ui.product
EOT
while :; do
  java -jar launcher.jar -data workspace -consoleLog "$@"
  rc=$?; [ $rc -eq 23 ] || exit $rc
done
